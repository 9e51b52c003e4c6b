/*
 * Base for AndEngine scenes; it keeps the owning MultiSceneActivity for camera access and key
 * handling.
 */
package net.telmero.moecall01;

import android.view.KeyEvent;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

/**
 * A scene of a MultiSceneActivity that builds itself in init and takes the key events.
 */
public abstract class KeyListenScene extends Scene {

	/**
	 * Set once in the constructor; placeToCenterX reads the camera through it.
	 */
	private MultiSceneActivity baseActivity;

	public KeyListenScene(MultiSceneActivity baseActivity) {
		super();
		this.baseActivity = baseActivity;
	}

	public MultiSceneActivity getBaseActivity() {
		return baseActivity;
	}

	/** Makes the scene's sprites. */
	public abstract void init();

	public abstract void prepareSoundAndMusic();

	/** True when the scene used the key. */
	public abstract boolean dispatchKeyEvent(KeyEvent e);

	/** Puts the sprite at y, centred on the camera's width. */
	public void placeToCenterX(Sprite sp, float y) {
		// Example: a camera width of 480 and a sprite width of 100 give x = 190.
		sp.setPosition((baseActivity.getEngine().getCamera().getWidth() - sp.getWidth()) / 2, y);
	}
}
