// Stand-in for AndEngine GLES2's IUpdateHandler: called on every step of the engine.
package org.andengine.engine.handler;

public interface IUpdateHandler {

	void onUpdate(float pSecondsElapsed);

	void reset();
}
