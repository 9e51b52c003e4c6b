// Stand-in for AndEngine GLES2's EaseQuadOut.
package org.andengine.util.modifier.ease;

public class EaseQuadOut implements IEaseFunction {

	private static EaseQuadOut INSTANCE;

	public static EaseQuadOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseQuadOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(float pSecondsElapsed, float pDuration) {
		float p = pSecondsElapsed / pDuration;
		return -p * (p - 2);
	}
}
