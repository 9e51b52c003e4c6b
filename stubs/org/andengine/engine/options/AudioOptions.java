// Stand-in for AndEngine GLES2's AudioOptions: sound needs no set-up here.
package org.andengine.engine.options;

public class AudioOptions {

	/**
	 * The flag is ignored in this stub; AndEngine's AudioOptions stores it.
	 */
	public AudioOptions setNeedsSound(boolean pNeedsSound) {
		return this;
	}
}
