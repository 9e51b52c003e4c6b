// Stand-in for AndEngine GLES2's Engine: steps the scene on the UI thread's looper while running and hands it the render view's touches; draws nothing.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements View.OnTouchListener {

	// one step every 25 ms; 0.025f is a little above 1/40 s, so 40 steps make a full second
	private static final long STEP_MILLIS = 25;

	private final Camera mCamera;
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;

	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			mHandler.postDelayed(this, STEP_MILLIS);
			if (mScene != null) {
				// Each step passes a fixed 0.025 s however late the looper runs it, unlike
				// AndEngine, which passes the time measured since the last update.
				mScene.onUpdate(STEP_MILLIS / 1000f);
			}
		}
	};

	public Engine(EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public Camera getCamera() {
		return mCamera;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mHandler.postDelayed(mStep, STEP_MILLIS);
		}
	}

	public void stop() {
		if (mRunning) {
			mRunning = false;
			mHandler.removeCallbacks(mStep);
		}
	}

	/** Maps the touch from the view's size to the camera's (1:1 while the view has no size) and gives it to the scene. */
	@Override
	public boolean onTouch(View pView, MotionEvent pSurfaceMotionEvent) {
		if (mScene == null) {
			return false;
		}
		float sx = pView.getWidth() > 0 ? mCamera.getWidth() / pView.getWidth() : 1;
		float sy = pView.getHeight() > 0 ? mCamera.getHeight() / pView.getHeight() : 1;
		mScene.onSceneTouchEvent(TouchEvent.obtain(mCamera.getXMin() + pSurfaceMotionEvent.getX() * sx,
				mCamera.getYMin() + pSurfaceMotionEvent.getY() * sy, pSurfaceMotionEvent.getActionMasked(),
				pSurfaceMotionEvent.getPointerId(0), pSurfaceMotionEvent));
		return true;
	}
}
