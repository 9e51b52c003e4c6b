/*
 * Blocking HTTP GET that streams the response body into a file in 8 KB chunks and reports success
 * as a boolean.
 */
package net.telmero.moecall01;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves the body of an HTTP GET to a file. Blocks, so call it off the UI thread.
 */
public class WebClient {

	/** True when the server answered 200 and the whole body is in dstFile. */
	public boolean get(String url, String dstFile) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("GET");
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Returns before the file is opened, so dstFile is untouched on any other status;
				// the finally block still disconnects.
				return false;
			}
			InputStream is = con.getInputStream();
			OutputStream os = new FileOutputStream(dstFile);
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) != -1) {
				os.write(buf, 0, n);
			}
			os.close();
			is.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a bad URL or a write error, returns false.
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
