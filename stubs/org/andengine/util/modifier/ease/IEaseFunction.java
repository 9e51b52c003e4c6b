// Stand-in for AndEngine GLES2's IEaseFunction: the share of a modifier's way done after some of its time.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {

	float getPercentage(float pSecondsElapsed, float pDuration);
}
