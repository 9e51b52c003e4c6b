// Stand-in for AndEngine GLES2's RatioResolutionPolicy: keeps the ratio; the render view is laid out by its layout.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {

	/**
	 * The ratio is dropped in this stub; AndEngine's policy keeps it to size the view.
	 */
	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
	}
}
