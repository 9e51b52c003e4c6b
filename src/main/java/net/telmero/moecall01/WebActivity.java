/*
 * Full-screen in-app browser that loads the "URL" extra and offers back, forward and reload
 * buttons. It swallows the Back and Home keys, so only the close button leaves. On close it opens
 * the settings or the main screen, depending on from_config.
 */
package net.telmero.moecall01;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows the page given as the "URL" extra. Close returns to the settings when they opened it
 * (from_config), otherwise to the main screen.
 */
public class WebActivity extends Activity {

	private WebView webView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// メッセージのタイトル・アイコンを非表示
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.web_layout);

		//ヘッダの表記変更
		TextView title = (TextView)this.findViewById(R.id.header_title);
		title.setText(R.string.header_web);

		webView = (WebView)this.findViewById(R.id.web_view);
		// Together these settings fit a wide page to the screen width on first load.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		// Links open inside this WebView.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}

	public void on_close(View v) {
		Intent intent;
		// 設定画面から来た時は設定画面へ戻る
		if (A_Data.loadBooleanData(this, "from_config")) {
			// Reset here so the flag affects only this one return; a WebActivity later opened from
			// elsewhere goes back to the main screen.
			A_Data.saveBooleanData(this, "from_config", false);
			intent = new Intent(this, ConfigActivity.class);
		} else {
			intent = new Intent(this, MainActivity.class);
		}
		startActivity(intent);
		// Finishing takes the browser off the back stack.
		finish();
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

	// 戻るキー・ホームキーを無効化
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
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
