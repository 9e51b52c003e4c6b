/*
 * Base AndEngine activity for a game with several scenes. Subclasses manage the KeyListenScenes
 * through the abstract scene methods, and images load on demand through ResourceUtil. Each key
 * event reaches the running scene before the default handling.
 */
package net.telmero.moecall01;

import android.view.KeyEvent;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

/**
 * A game activity that keeps its scenes in a list and hands key events to the running scene.
 */
public abstract class MultiSceneActivity extends SimpleLayoutGameActivity {

	private ArrayList<KeyListenScene> sceneArray = new ArrayList<KeyListenScene>();

	public ArrayList<KeyListenScene> getSceneArray() {
		return sceneArray;
	}

	public ResourceUtil getResourceUtil() {
		// Returns the same instance while this activity was the last to ask, so its cached regions
		// are reused.
		return ResourceUtil.getInstance(this);
	}

	/** Adds a scene that was opened on top of the running one. */
	public abstract void appendScene(KeyListenScene scene);

	/** Returns to the initial scene. */
	public abstract void backToInitial();

	/** Replaces the running scene with the given one. */
	public abstract void refreshRunningScene(KeyListenScene scene);

	@Override
	protected void onCreateResources() {
		// Images are read when a scene asks ResourceUtil for them.
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Scene scene = getEngine().getScene();
		// Only a KeyListenScene can consume the event; any other scene, or a false return, falls
		// through to the activity's default handling.
		if (scene instanceof KeyListenScene && ((KeyListenScene) scene).dispatchKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
