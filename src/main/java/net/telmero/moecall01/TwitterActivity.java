/*
 * Tweet composer that posts either with stored credentials or after an in-app OAuth sign-in.
 * on_send first asks A_Twitter.doOauth for a consumer; on null it calls request_token, which
 * fetches a request token on a worker thread and opens the authorize page in the WebView. The
 * WebViewClient catches the redirect to CALLBACK_URL and passes its oauth_verifier to
 * access_token. access_token, again off the UI thread, gets the access token with the same
 * consumer and provider, saves it and posts. Failures on either thread go through fail to
 * on_close(-1).
 */
package net.telmero.moecall01;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

/**
 * Shows the tweet of twitter_mode (0 message board, 1 level-up) and posts it. The first time it
 * signs in with OAuth 1.0a in its WebView and stores token and tokenSecret for A_Twitter.doOauth.
 */
public class TwitterActivity extends Activity {

	static final String REQUEST_TOKEN_URL = "https://api.twitter.com/oauth/request_token";
	static final String ACCESS_TOKEN_URL = "https://api.twitter.com/oauth/access_token";
	static final String AUTHORIZE_URL = "https://api.twitter.com/oauth/authorize";
	// Twitter sends the browser here after the user allowed the app; the WebView catches it.
	static final String CALLBACK_URL = "moecall://twitter";

	// The open screen, for on_close; null once it has closed.
	private static TwitterActivity instance = null;

	private EditText text;
	private WebView webView;
	/**
	 * Created in request_token and reused by access_token, so the access step must follow a
	 * request step in the same screen.
	 */
	private CommonsHttpOAuthConsumer consumer;
	private CommonsHttpOAuthProvider provider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both window calls come before setContentView, as requestWindowFeature requires.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.twitter_layout);

		TextView title = (TextView) this.findViewById(R.id.header_title);
		title.setText(R.string.header_twitter);

		text = (EditText) this.findViewById(R.id.tweet_text);
		// twitter_mode 1 gives the level-up text; 0 or any other value gives the message-board
		// text.
		if (A_Data.loadIntData(this, "twitter_mode") == 1) {
			text.setText(R.string.tweet_text_1);
		} else {
			text.setText(R.string.tweet_text_0);
		}

		webView = (WebView) this.findViewById(R.id.web_view);
		webView.setVisibility(View.GONE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(CALLBACK_URL)) {
					webView.setVisibility(View.GONE);
					// Returning true keeps the WebView from trying to load the custom-scheme
					// callback itself.
					access_token(Uri.parse(url).getQueryParameter("oauth_verifier"));
					return true;
				}
				return false;
			}
		});

		instance = this;
	}

	public void on_send(View v) {
		// Never enabled again on this screen, so a second tap cannot start a second post or
		// sign-in.
		v.setEnabled(false);
		consumer = A_Twitter.doOauth(this, false);
		if (consumer != null) {
			A_Twitter.updateStatus(consumer, text.getText().toString());
		} else {
			request_token();
		}
	}

	/** Gets a request token off the UI thread, then opens Twitter's authorize page. */
	private void request_token() {
		consumer = new CommonsHttpOAuthConsumer(getString(R.string.twitter_consumer_key),
				getString(R.string.twitter_consumer_secret));
		provider = new CommonsHttpOAuthProvider(REQUEST_TOKEN_URL, ACCESS_TOKEN_URL, AUTHORIZE_URL);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// This is a network call, hence the worker thread; the returned URL is the
					// authorize page.
					final String url = provider.retrieveRequestToken(consumer, CALLBACK_URL);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// WebView calls must run on the UI thread, so the load is posted back.
							webView.setVisibility(View.VISIBLE);
							webView.loadUrl(url);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					fail();
				}
			}
		}).start();
	}

	/** Trades the request token and verifier for the access token, stores it, then posts. */
	private void access_token(final String verifier) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					provider.retrieveAccessToken(consumer, verifier);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Stored only after the exchange succeeded; a failed exchange stores
							// nothing.
							A_Data.saveStringData(TwitterActivity.this, "token", consumer.getToken());
							A_Data.saveStringData(TwitterActivity.this, "tokenSecret", consumer.getTokenSecret());
							A_Twitter.updateStatus(consumer, text.getText().toString());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					fail();
				}
			}
		}).start();
	}

	private void fail() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// on_close starts an activity and finishes this one, so it is posted to the UI
				// thread.
				on_close(-1);
			}
		});
	}

	/** 0 sent, -1 failed: MainActivity shows the message on resume. */
	public static void on_close(int no) {
		TwitterActivity a = instance;
		// After back_main or onDestroy there is no screen to close, so late results are dropped.
		if (a == null) {
			return;
		}
		// Any code other than 0 saves the failure text.
		A_Data.saveStringData(a, "alert", a.getString(no == 0 ? R.string.tweet_sent : R.string.tweet_failed));
		a.back_main();
	}

	/** The header's close: back to main without posting. */
	public void on_close(View v) {
		back_main();
	}

	private void back_main() {
		instance = null;
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Compared with this, so a newer screen's registration is kept.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_HOME:
				// Back and Home presses are swallowed, so the screen leaves only through its close
				// paths.
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
