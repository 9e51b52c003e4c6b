// Stand-in for AndEngine GLES2's EntityModifier: takes a value from start to end over its duration, eased (linear without an ease).
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class EntityModifier implements IEntityModifier {

	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private double mSecondsElapsed;
	private boolean mFinished;

	protected EntityModifier(float pDuration, IEaseFunction pEaseFunction) {
		mDuration = pDuration;
		mEaseFunction = pEaseFunction;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, Entity pItem) {
		if (mFinished) {
			return 0;
		}
		mSecondsElapsed += pSecondsElapsed;
		if (mSecondsElapsed >= mDuration) {
			mFinished = true;
			onSetValues(pItem, 1);
		} else {
			float t = (float) mSecondsElapsed;
			onSetValues(pItem, mEaseFunction == null ? t / mDuration : mEaseFunction.getPercentage(t, mDuration));
		}
		// The whole step is given back even when the modifier ends partway through it; AndEngine's
		// modifiers return only the seconds they used.
		return pSecondsElapsed;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	/** Sets the entity's values for the share of the way done (1 at the end). */
	protected abstract void onSetValues(Entity pItem, float pPercentage);

	/** From from to to; exactly to at the end. */
	protected static float value(float pFrom, float pTo, float pPercentage) {
		return pPercentage == 1 ? pTo : pFrom + (pTo - pFrom) * pPercentage;
	}
}
