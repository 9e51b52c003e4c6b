// Stand-in for AndEngine GLES2's AnimatedSprite: shows the given tiles in turn, each for its time, as the engine steps.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {

	public interface IAnimationListener {

		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}

	private static final int LOOP_CONTINUOUS = -1;

	private long[] mFrameDurations;
	private int[] mFrames;
	private boolean mLoop;
	private IAnimationListener mAnimationListener;
	private boolean mAnimationRunning;
	private boolean mAnimationStarted;
	private double mAnimationMillis;
	private int mCurrentFrameIndex;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(long[] pFrameDurations, int[] pFrames, boolean pLoop, IAnimationListener pAnimationListener) {
		mFrameDurations = pFrameDurations;
		mFrames = pFrames;
		mLoop = pLoop;
		mAnimationListener = pAnimationListener;
		mAnimationMillis = 0;
		mCurrentFrameIndex = 0;
		mAnimationStarted = false;
		mAnimationRunning = true;
		setCurrentTileIndex(pFrames[0]);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mAnimationRunning) {
			if (!mAnimationStarted) {
				mAnimationStarted = true;
				if (mAnimationListener != null) {
					mAnimationListener.onAnimationStarted(this, mLoop ? LOOP_CONTINUOUS : 0);
				}
			}
			stepAnimation(pSecondsElapsed * 1000.0);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	private void stepAnimation(double pMillis) {
		long total = 0;
		for (long d : mFrameDurations) {
			total += d;
		}
		mAnimationMillis += pMillis;
		if (mAnimationMillis >= total) {
			if (!mLoop) {
				mAnimationRunning = false;
				showFrame(mFrames.length - 1);
				if (mAnimationListener != null) {
					mAnimationListener.onAnimationFinished(this);
				}
				return;
			}
			mAnimationMillis %= total;
			if (mAnimationListener != null) {
				mAnimationListener.onAnimationLoopFinished(this, LOOP_CONTINUOUS, LOOP_CONTINUOUS);
			}
		}
		int frame = 0;
		for (long end = mFrameDurations[0]; mAnimationMillis >= end; end += mFrameDurations[frame]) {
			frame++;
		}
		showFrame(frame);
	}

	private void showFrame(int pFrameIndex) {
		if (pFrameIndex != mCurrentFrameIndex) {
			int old = mCurrentFrameIndex;
			mCurrentFrameIndex = pFrameIndex;
			setCurrentTileIndex(mFrames[pFrameIndex]);
			if (mAnimationListener != null) {
				mAnimationListener.onAnimationFrameChanged(this, old, pFrameIndex);
			}
		}
	}
}
