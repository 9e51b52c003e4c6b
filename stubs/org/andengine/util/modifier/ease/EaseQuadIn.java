// Stand-in for AndEngine GLES2's EaseQuadIn.
package org.andengine.util.modifier.ease;

public class EaseQuadIn implements IEaseFunction {

	private static EaseQuadIn INSTANCE;

	public static EaseQuadIn getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseQuadIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(float pSecondsElapsed, float pDuration) {
		float p = pSecondsElapsed / pDuration;
		return p * p;
	}
}
