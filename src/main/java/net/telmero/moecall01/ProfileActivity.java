/*
 * Shows a full-screen profile where a horizontal swipe on the back view slides the profile image
 * out or back in. onTouch records X on finger down, measures the distance on finger up and calls
 * move_profile. g_profile_appear tracks whether the image is shown, and g_now_moving blocks new
 * swipes until onAnimationEnd clears it. The activity finishes whenever it stops; on_close opens
 * MainActivity.
 */
package net.telmero.moecall01;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class ProfileActivity extends Activity implements View.OnTouchListener,
		Animation.AnimationListener {

	/**
	 * Raw screen X recorded on ACTION_DOWN and compared on ACTION_UP.
	 */
	private float g_position = 0.0f;
	private boolean g_profile_appear=true;
	private boolean g_now_moving=false;

	@Override
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profile_layout);

		TextView txtView = (TextView) findViewById(R.id.header_title);
		txtView.setText(R.string.header_profile);

		View v = findViewById(R.id.back);
		v.setOnTouchListener(this);
	}

	public void on_close(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int touchedPointCount = event.getPointerCount();
		// Gestures with more than one finger are ignored, although the event is still consumed.
		if (touchedPointCount <= 1) {
			// Minimum horizontal travel, in pixels, that counts as a swipe.
			final float dis = 60.0f;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:// 0
					g_position = event.getRawX();
					break;
				case MotionEvent.ACTION_UP:// 1
					if(!g_now_moving){
						// Positive when the finger moved left. For example, down at 300 and up at
						// 200 gives 100, which is more than 60, so a shown profile slides out.
						float vx = g_position - event.getRawX();
						if (vx > dis && g_profile_appear) {
							move_profile(-1);
							g_now_moving = true;
						} else if (vx < -dis && !g_profile_appear) {
							move_profile(1);
							g_now_moving = true;
						}
					}
					break;
			}
		}
		// Always returns true so the view keeps receiving the rest of the gesture.
		return true;
	}
	
	private void move_profile(int flg){
			ImageView v = (ImageView)findViewById(R.id.profile);
		    Animation anim = AnimationUtils.loadAnimation(this,
					R.animator.profile_disappear_anime);
		    // The state flips when the animation starts, not when it ends; the hide animation is
		    // the default and is replaced only when flg is 1.
		    g_profile_appear = false;
		    
		    if(flg==1){
		   	anim = AnimationUtils.loadAnimation(this,
			R.animator.profile_appear_anime);
		   	g_profile_appear = true;			    	
		    }
		    
		    anim.setAnimationListener(this);
		    v.startAnimation(anim);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		g_now_moving=false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	
	@Override
	public void onStop() {

		super.onStop();
		// Finishing on stop keeps this screen out of the back stack once it leaves the foreground.
		finish();
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_BACK:
				return true;
			}
			break;
		case KeyEvent.ACTION_UP:

			break;
		case KeyEvent.ACTION_MULTIPLE:

			break;
		}

		return super.dispatchKeyEvent(event);
	}
}
