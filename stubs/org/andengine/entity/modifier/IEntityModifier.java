// Stand-in for AndEngine GLES2's IEntityModifier: changes an entity over time.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public interface IEntityModifier {

	/**
	 * Only these two methods exist in this stub; AndEngine's interface also covers reset, duration
	 * and modifier listeners.
	 */
	float onUpdate(float pSecondsElapsed, Entity pItem);

	boolean isFinished();
}
