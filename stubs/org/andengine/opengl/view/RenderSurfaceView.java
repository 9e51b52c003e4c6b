// Stand-in for AndEngine GLES2's RenderSurfaceView: a plain view that draws nothing; the game activity sets the engine as its touch listener.
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RenderSurfaceView extends View {

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/** Nothing is rendered, so there is no render thread to pause. */
	public void onPause() {
	}

	/**
	 * Empty in this stub; GLSurfaceView's onResume restarts its render thread.
	 */
	public void onResume() {
	}
}
