// Stand-in for AndEngine GLES2's ScreenOrientation.
package org.andengine.engine.options;

public enum ScreenOrientation {
	/**
	 * Only this constant exists in this stub; AndEngine's enum also has landscape and sensor
	 * orientations.
	 */
	PORTRAIT_FIXED
}
