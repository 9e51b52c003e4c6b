/*
 * Exercises the tweet screen reached from the third menu button. The first tweet runs the OAuth
 * sign-in through queued fake HTTP answers and a simulated callback, stores the access token and
 * posts the status. With stored tokens and no queued answer, the post fails. Each run ends with
 * the screen finishing back to main, whose alert shows the result. The requests run off the main
 * thread, so until waits in both real time and looper time.
 */
package net.telmero.moecall01;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import java.net.URLEncoder;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.httpclient.FakeHttp;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
	/** Opens the tweet screen by the message board's tweet button. */
	private TwitterActivity tweet() throws Exception {
		MainActivity a = TestApp.main().get();
		TestApp.menu(a, 2);
		TestApp.tap(a, "tweet_message");
		return TestApp.open(TwitterActivity.class, TestApp.next(a)).get();
	}

	private static void until(java.util.function.BooleanSupplier b) throws Exception {
		// Up to 250 rounds of 20 ms real sleep plus 20 ms of looper time, about 5 s. The requests
		// run on another thread in real time, while the screen's handling of them needs the looper
		// to run.
		for (int i = 0; i < 250 && !b.getAsBoolean(); i++) { Thread.sleep(20); TestApp.idle(20); }
		assertTrue(b.getAsBoolean());
	}

	/** Waits for the screen to go back to main, opens main and returns the message it shows. */
	private static String mainMessage(TwitterActivity t) throws Exception {
		until(t::isFinishing);
		Intent i = TestApp.next(t);
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		TestApp.open(MainActivity.class, i);
		// The result is read from the newest alert dialog once main has opened from the finishing
		// screen's intent.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void firstTweetSignsInStoresTokensAndPosts() throws Exception {
		A_Data.saveIntData(RuntimeEnvironment.getApplication(), "twitter_mode", 1);
		TwitterActivity t = tweet();
		String text = ((TextView) t.findViewById(R.id.tweet_text)).getText().toString();
		assertEquals(t.getString(R.string.tweet_text_0), text);
		// Three answers, in request order: the request token, the access token, then the status
		// post. Request token rt should lead to the authorize page.
		FakeHttp.addPendingHttpResponse(200, "oauth_token=rt&oauth_token_secret=rs&oauth_callback_confirmed=true");
		FakeHttp.addPendingHttpResponse(200, "oauth_token=at&oauth_token_secret=as");
		FakeHttp.addPendingHttpResponse(200, "{}");
		t.findViewById(R.id.tweet_send).performClick();
		WebView w = t.findViewById(R.id.web_view);
		until(() -> shadowOf(w).getLastLoadedUrl() != null);
		assertEquals(TwitterActivity.AUTHORIZE_URL + "?oauth_token=rt", shadowOf(w).getLastLoadedUrl());
		// Simulates the browser reaching the callback URL with verifier v9, which drives the
		// access-token request.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "moecall://twitter?oauth_token=rt&oauth_verifier=v9");
		assertEquals(t.getString(R.string.tweet_sent), mainMessage(t));
		assertEquals("at", A_Data.loadStringData(t, "token"));
		assertEquals("as", A_Data.loadStringData(t, "tokenSecret"));
		// Request 1 is the access-token request and must carry the verifier. Request 2 posts the
		// form-encoded status signed with the new token at.
		assertTrue(FakeHttp.getSentHttpRequest(1).getFirstHeader("Authorization").getValue().contains("oauth_verifier=\"v9\""));
		HttpPost post = (HttpPost) FakeHttp.getSentHttpRequest(2);
		assertEquals("status=" + URLEncoder.encode(text, "UTF-8"), EntityUtils.toString(post.getEntity()));
		String auth = post.getFirstHeader("Authorization").getValue();
		assertTrue(auth, auth.contains("oauth_token=\"at\"") && auth.contains("oauth_signature="));
	}

	@Test
	public void postThatCannotReachTwitterReportsFailure() throws Exception {
		// Stored tokens skip the sign-in, so the send goes straight to the post.
		A_Data.saveStringData(RuntimeEnvironment.getApplication(), "token", "at");
		A_Data.saveStringData(RuntimeEnvironment.getApplication(), "tokenSecret", "as");
		TwitterActivity t = tweet();
		// No fake answer is queued here, so the post gets no response and main reports
		// tweet_failed.
		t.findViewById(R.id.tweet_send).performClick();
		assertEquals(t.getString(R.string.tweet_failed), mainMessage(t));
	}
}
