/*
 * Hosts the tutorial pager: TutlialFragmentAdapter supplies the pages, a CirclePageIndicator
 * follows the pager, and a header close button ends the tutorial. The button is a static field so
 * fragments can enable it. On the first run it stays disabled and grey until the last page is
 * built; on later runs it is enabled at once. on_close clears the "first_tutlial" flag and opens
 * MainActivity the first time and ConfigActivity afterwards.
 */
package net.telmero.moecall01;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

public class TutlialPage extends BaseSampleActivity
{
	/**
	 * Static, so it always points to the button of the most recently created TutlialPage;
	 * TutlialFragment enables it through this field.
	 */
	public static Button close_btn;
	/**
	 * Display width in pixels, captured in onCreate.
	 */
	public static float disp_w;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tutlial);

		TextView txtView = (TextView) findViewById(R.id.header_title);
		txtView.setText(R.string.header_tutlial);
		
		Display disp = getWindowManager().getDefaultDisplay();
		disp_w = disp.getWidth();
		

		// mAdapter, mPager and mIndicator are inherited fields; the indicator needs the pager to
		// have its adapter before setViewPager.
		mAdapter = new TutlialFragmentAdapter(getSupportFragmentManager());

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(0);

		close_btn = (Button) findViewById(R.id.header_close);
		
		// Disabled and grey by default; only a non-first run or the last page turns it white and
		// enabled.
		close_btn.setEnabled(false);
		close_btn.setTextColor(Color.LTGRAY);
		
		try {
			// 初回以外は最初から閉じるボタンを有効にする
			if (!A_Data.loadBooleanData(this, "first_tutlial", true)) {
				close_btn.setEnabled(true);
				close_btn.setTextColor(Color.WHITE);
			}
		} catch (NullPointerException nm) {
			nm.printStackTrace();
		}
	}
	
	public void on_close(View v) {
		Intent intent;
		
		// 初回時にはMain画面を呼び出す
		if (A_Data.loadBooleanData(this, "first_tutlial", true)) {
			// The flag is cleared only when the tutorial is closed, so leaving it any other way
			// repeats the first-run behaviour.
			A_Data.saveBooleanData(this, "first_tutlial", false);
			intent = new Intent(this, MainActivity.class);
		} else {
			intent = new Intent(this, ConfigActivity.class);
		}

		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_BACK:
				// Back and Home key-down are consumed, so the close button is the only way out of
				// the tutorial.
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
