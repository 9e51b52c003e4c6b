// Stand-in for AndEngine GLES2's EaseElasticOut.
package org.andengine.util.modifier.ease;

public class EaseElasticOut implements IEaseFunction {

	private static EaseElasticOut INSTANCE;

	public static EaseElasticOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseElasticOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(float pSecondsElapsed, float pDuration) {
		float p = pSecondsElapsed / pDuration;
		if (p == 0 || p == 1) {
			return p;
		}
		float period = pDuration * 0.3f;
		return (float) (1 + Math.pow(2, -10 * p) * Math.sin((pSecondsElapsed - period / 4) * 2 * Math.PI / period));
	}
}
