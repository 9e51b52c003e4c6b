/*
 * Shows an info screen whose buttons open one of three web pages in a WebView inside the layout,
 * with a navigation toolbar. The WebView and toolbar start hidden. Opening a page hides the header
 * title and fades both in, and close_web reverses this.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InfoActivity extends Activity {

	private WebView webView = null;
	RelativeLayout bar = null;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// メッセージのタイトル・アイコンを非表示
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.info_layout);
		
		//ヘッダの表記変更
		TextView title = (TextView)this.findViewById(R.id.header_title);
		title.setText(R.string.header_info);

        webView = (WebView)this.findViewById(R.id.web_view);
        webView.setVisibility(View.GONE);      
        
        bar = (RelativeLayout) this.findViewById(R.id.toolbar);
        bar.setVisibility(View.GONE);
        
	}

	public void on_close(View v) {
		// A visible page is closed first, so leaving for MainActivity takes a second press.
		if (webView.getVisibility() == View.VISIBLE) {
			close_web();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	public void on_click_web_open(View v) {

		// While a page is showing, further presses are ignored and the open page is not replaced.
		if (webView.getVisibility() == View.VISIBLE) {
			//do nothing
		} else {

			TextView title = (TextView)this.findViewById(R.id.header_title);
			title.setVisibility(View.GONE);
			
			String url = null;
			// The button's tag must hold a decimal string. 1, 2 and 3 select the illust_url,
			// voice_url and developer_url resources.
			int no = Integer.parseInt((String)v.getTag());
			switch(no) {
			case 1:
				url = getString(R.string.illust_url);
				break;
			case 2:
				url = getString(R.string.voice_url);
				break;				
			case 3:
				url = getString(R.string.developer_url);
				break;				
			}
			A_Anime.view_appear(webView, 1000);
	        webView.setVisibility(View.VISIBLE);    

	        webView.clearView();
	        webView.getSettings().setLoadWithOverviewMode(true);
	        webView.getSettings().setUseWideViewPort(true);
	        // Returning false lets this WebView load clicked links itself, so back and forward
	        // stay within it.
	        webView.setWebViewClient(new WebViewClient() {
	                @Override
	                public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                    return false;
	                }
	             });
	        webView.loadUrl(url);		
			bar.setVisibility(View.VISIBLE);
			A_Anime.view_appear(bar, 1000);
		}
  		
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
    public void onStop() {
        super.onStop();
        // Finishing in onStop ends this screen whenever it is left, so an open page is not kept.
        finish();
    }

	// 戻るキー・ホームキーを無効化
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down presses of these two keys are consumed. Everything else goes to the
		// default dispatch.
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
