/*
 * Lets the user set a call-frequency level and a receiver side, saving each change at once through
 * A_Data, and shows the app's version. onCreate reads the stored values and attaches listeners,
 * then moves the seek bar and radio group to match. After that, every user change goes straight to
 * seek_change or radio_change. Each of the bar's six positions maps to a stored call time, and
 * position 0 also sets DEF_RECEIVENOT_FLG. The close, developer and tutorial buttons each start
 * another activity and finish this one.
 */
package net.telmero.moecall01;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ConfigActivity extends Activity {

	private WebView webView = null;
	RelativeLayout bar = null;
	/**
	 * Seek bar positions 0 to 5. large also serves as the bar's maximum, so renumbering these
	 * changes the bar's range.
	 */
	int none = 0;
	int little = 1;
	int midlittle = 2;
	int middle = 3;
	int midlarge = 4;
	int large = 5;
	
	

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// メッセージのタイトル・アイコンを非表示
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, which is why the window is set up
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.config_layout);

		// ヘッダの表記変更
		TextView title = (TextView) this.findViewById(R.id.header_title);
		title.setText(R.string.config);
		bar = (RelativeLayout) this.findViewById(R.id.toolbar);
		bar.setVisibility(View.GONE);

		// 着信モードをセット
		SeekBar seek = (SeekBar) this.findViewById(R.id.chakusin_hindo);
		seek.setMax(large);
		// The listener is attached before the bar is restored below. Restoring a nonzero position
		// therefore already fires onProgressChanged, and seek_change writes the same time back
		// with DEF_RECEIVENOT_FLG set to false.
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromTouch) {
				seek_change(progress);
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

		});
		// The stored value is compared exactly against the five constants. With nothing stored,
		// the MIDDLE default gives position 3. A value matching none of them, such as the 0.1f
		// written for position 0, leaves the bar at position 0.
		float seg_time = A_Data.loadFloatData(this, A_Moecall.DEF_CALLTIME,
				A_Moecall.DEF_CALL_TIME_MIDDLE);
		if (seg_time == A_Moecall.DEF_CALL_TIME_LITTLE) {
			seek.setProgress(little);
		} else if (seg_time == A_Moecall.DEF_CALL_TIME_MIDLITTLE) {
			seek.setProgress(midlittle);
		} else if (seg_time == A_Moecall.DEF_CALL_TIME_MIDDLE) {
			seek.setProgress(middle);
		} else if (seg_time == A_Moecall.DEF_CALL_TIME_MIDLARGE) {
			seek.setProgress(midlarge);
		} else if (seg_time == A_Moecall.DEF_CALL_TIME_LARGE) {
			seek.setProgress(large);
		} else {
			seek.setProgress(none);
		}

		// 受信サイドをセット
		boolean radio_flg = A_Data.loadBooleanData(this,
				A_Moecall.DEF_RECEIVER_FLG, true);
		RadioGroup radio = (RadioGroup) this.findViewById(R.id.radioGroup1);
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				radio_change(checkedId);
			}

		});
		// As with the seek bar, check fires the listener, so the stored flag is written back
		// unchanged. A missing flag defaults to true and checks radio0.
		if (radio_flg) {
			radio.check(R.id.radio0);
		} else {
			radio.check(R.id.radio1);
		}
		
		// バージョンを表示
		TextView version = (TextView) this.findViewById(R.id.version_no);
		version.setText(getVersionName(this));

	}

	/**
	 * Reads versionName for this app's own package. If the lookup throws NameNotFoundException, it
	 * prints the trace and returns the empty string it started with.
	 */
	public static String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		String versionName = "";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}	

	/**
	 * Position 0 writes DEF_RECEIVENOT_FLG true and call time 0.1f. Positions 1 to 5 write the
	 * flag false and LITTLE through LARGE. A value outside 0 to 5 matches no case and writes
	 * nothing.
	 */
	private void seek_change(int val) {

		switch (val) {
		case (0):
			A_Data.saveBooleanData(this, A_Moecall.DEF_RECEIVENOT_FLG, true);
			A_Data.saveFloatData(this, A_Moecall.DEF_CALLTIME, 0.1f);
			break;
		case (1):
			A_Data.saveBooleanData(this, A_Moecall.DEF_RECEIVENOT_FLG, false);
			A_Data.saveFloatData(this, A_Moecall.DEF_CALLTIME,
					A_Moecall.DEF_CALL_TIME_LITTLE);
			break;
		case (2):
			A_Data.saveBooleanData(this, A_Moecall.DEF_RECEIVENOT_FLG, false);
			A_Data.saveFloatData(this, A_Moecall.DEF_CALLTIME,
					A_Moecall.DEF_CALL_TIME_MIDLITTLE);
			break;
		case (3):
			A_Data.saveBooleanData(this, A_Moecall.DEF_RECEIVENOT_FLG, false);
			A_Data.saveFloatData(this, A_Moecall.DEF_CALLTIME,
					A_Moecall.DEF_CALL_TIME_MIDDLE);
			break;
		case (4):
			A_Data.saveBooleanData(this, A_Moecall.DEF_RECEIVENOT_FLG, false);
			A_Data.saveFloatData(this, A_Moecall.DEF_CALLTIME,
					A_Moecall.DEF_CALL_TIME_MIDLARGE);
			break;
		case (5):
			A_Data.saveBooleanData(this, A_Moecall.DEF_RECEIVENOT_FLG, false);
			A_Data.saveFloatData(this, A_Moecall.DEF_CALLTIME,
					A_Moecall.DEF_CALL_TIME_LARGE);
			break;
		}

	}

	/**
	 * radio0 stores true. Any other checked id, including -1 when the group is cleared, stores
	 * false.
	 */
	private void radio_change(int res_id) {

		if (res_id == R.id.radio0) {
			A_Data.saveBooleanData(this, A_Moecall.DEF_RECEIVER_FLG, true);
		} else {
			A_Data.saveBooleanData(this, A_Moecall.DEF_RECEIVER_FLG, false);
		}

	}

	/**
	 * Returns by starting MainActivity anew and finishing this screen, rather than going back in
	 * the task.
	 */
	public void on_close(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void on_click_developer(View v){
		// Records "from_config" before leaving, then opens WebActivity with the developer address
		// from resources in the "URL" extra.
		A_Data.saveBooleanData(this, "from_config", true);
		Intent intent = new Intent(this, WebActivity.class);
	 	intent.putExtra("URL", getString(R.string.dev_address));
	 	startActivity(intent);
	 	finish();
	}
	
    public void on_click_tutlial(View v)
    {
	 	Intent intent = new Intent(this, TutlialPage.class);
		startActivity(intent);
	 	finish();
    }	
	
	public void close_web() {
		
		A_Anime.view_gone(webView);
		A_Anime.view_gone(bar);
		webView.setVisibility(View.GONE);
		bar.setVisibility(View.GONE);
		TextView title = (TextView)this.findViewById(R.id.header_title);
		title.setVisibility(View.VISIBLE);

	}
	
	public void go_back(View v) {
		webView.goBack();
	}

	public void go_forward(View v) {
		webView.goForward();
	}

	public void on_reload(View v) {
		webView.reload();
	}	
	
    @Override
    public void onStop()
    {
        super.onStop();
    }	

	
	// 戻るキー・ホームキーを無効化
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events for back and home are consumed. Key-up events and every other key
		// go to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				return true;
			case KeyEvent.KEYCODE_HOME:
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}	
	
}
