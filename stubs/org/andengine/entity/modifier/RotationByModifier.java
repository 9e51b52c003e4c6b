// Stand-in for AndEngine GLES2's RotationByModifier: turns by an angle from where the entity stands when it starts.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class RotationByModifier extends EntityModifier {

	private final float mRotation;
	private float mFromRotation = Float.NaN;

	public RotationByModifier(float pDuration, float pRotation) {
		super(pDuration, null);
		mRotation = pRotation;
	}

	@Override
	protected void onSetValues(Entity pItem, float pPercentage) {
		if (Float.isNaN(mFromRotation)) {
			mFromRotation = pItem.getRotation();
		}
		pItem.setRotation(value(mFromRotation, mFromRotation + mRotation, pPercentage));
	}
}
