/*
 * Posts a status update to the Twitter REST endpoint through OAuth-signed HTTP requests. doOauth
 * builds a consumer from the app's consumer key and secret plus the access token and token secret
 * saved through A_Data. updateStatus hands that consumer and the text to postStatusAsync, which
 * sends the request on a background AsyncTask. The outcome goes to TwitterActivity.on_close: 0 on
 * success and -1 on failure.
 */
package net.telmero.moecall01;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class A_Twitter {

	public static void updateStatus(CommonsHttpOAuthConsumer consumer, String text){

		try {
			postStatusAsync(consumer, text);
		} catch (Exception e) {
			e.printStackTrace();
			TwitterActivity.on_close(-1);
		}
	}
	public static CommonsHttpOAuthConsumer doOauth(Context context,
			boolean setup) {
		CommonsHttpOAuthConsumer consumer = null;

		try {
			consumer = new CommonsHttpOAuthConsumer(context
					.getString(R.string.twitter_consumer_key), context
					.getString(R.string.twitter_consumer_secret));

			String token = A_Data.loadStringData(context,
					"token");

			String tokenSecret = A_Data.loadStringData(context,
					"tokenSecret");

			// A consumer is returned only outside setup mode and when both saved values are
			// non-empty; otherwise null is returned, as it is when building the consumer or
			// loading the data throws.
			if (setup == false && token.length() > 0 && tokenSecret.length() > 0) {
				consumer.setTokenWithSecret(token, tokenSecret);
			} else {
				consumer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			consumer = null;
		}

		return consumer;
	}

	public static void postStatusAsync(CommonsHttpOAuthConsumer consumer ,String text){
		new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String status = "";
                try
                {
                    HttpPost post = new HttpPost("https://api.twitter.com/1.1/statuses/update.json");
                    List<NameValuePair> param = new ArrayList<NameValuePair>();
                    param.add(new BasicNameValuePair("status", text));
                    post.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
                    // Turns off the Expect: 100-continue handshake, so the form body goes out with
                    // the first request.
                    post.getParams().setBooleanParameter("http.protocol.expect-continue", false);
                    
                    consumer.sign(post);
                    DefaultHttpClient http = new DefaultHttpClient();
                    http.execute(post);
                    http.getConnectionManager().shutdown();
                    // Becomes "complete" once execute returns without an exception, whatever the
                    // HTTP status code; an exception leaves it empty.
                    status = "complete";
                }
                catch (Exception e)
                {
                	e.printStackTrace();
                }
                return status;
            }
            @Override
            protected void onPostExecute(String result) {
            	// onPostExecute runs on the UI thread, so on_close is always called from the main
            	// thread.
            	if(result.equals("complete")){
            		TwitterActivity.on_close(0);
            	}
            	else{
            		TwitterActivity.on_close(-1);
            	}
            }
        }.execute();
	}

}
