// Stand-in for AndEngine GLES2's BaseGameActivity: makes the engine, creates the game on the first resume, pauses and resumes it.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

public abstract class BaseGameActivity extends Activity {

	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean mGamePaused = true;
	private boolean mGameCreated;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// the options come first: they may request window features, which must precede the content
		mEngine = onCreateEngine(onCreateEngineOptions());
		onSetContentView();
		mRenderSurfaceView.setOnTouchListener(mEngine);
	}

	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	public abstract EngineOptions onCreateEngineOptions();

	/** Sets the content and mRenderSurfaceView. */
	protected abstract void onSetContentView();

	/** Loads the resources and gives the engine its scene. */
	protected abstract void onCreateGame();

	@Override
	protected void onResume() {
		super.onResume();
		mRenderSurfaceView.onResume();
		// Only the first resume creates and starts the game here, so after a pause it stays
		// stopped; AndEngine's activity resumes it when the window regains focus.
		if (!mGameCreated) {
			mGameCreated = true;
			onCreateGame();
			onResumeGame();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mRenderSurfaceView.onPause();
		if (!mGamePaused) {
			onPauseGame();
		}
	}

	public void onResumeGame() {
		mEngine.start();
		mGamePaused = false;
	}

	public void onPauseGame() {
		mGamePaused = true;
		mEngine.stop();
	}

	public boolean isGamePaused() {
		return mGamePaused;
	}

	public Engine getEngine() {
		return mEngine;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mEngine.getVertexBufferObjectManager();
	}
}
