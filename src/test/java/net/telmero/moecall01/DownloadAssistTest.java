/*
 * Robolectric test of DownloadAssist against a local HttpServer serving a password-protected ZIP
 * that the test builds with zip4j. A successful run checks extraction into the files directory,
 * removal of the downloaded archive, the callback and the success toast. A 404 and a wrong
 * password must then each show their error toast without calling back.
 */
package net.telmero.moecall01;

import static org.junit.Assert.*;

import android.app.Activity;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadAssistTest {
	/**
	 * DownloadAssist is given the done method as a Method object; the counter records each
	 * callback.
	 */
	public static class Host extends Activity {
		int done;
		public void done() { done++; }
	}

	@Test
	public void downloadsUnzipsAndCallsBack_failureToasts() throws Exception {
		File tmp = Files.createTempDirectory("dl").toFile(), src = new File(tmp, "v"), zip = new File(tmp, "p.zip");
		Files.write(src.toPath(), "voice".getBytes());
		ZipParameters p = new ZipParameters();
		p.setEncryptFiles(true);
		p.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
		// A non-ASCII entry name checks that extraction honours the MS932 file-name charset.
		p.setFileNameInZip("声.wav");
		// The password's MS932 bytes, one char each, as an archive made on a Japanese PC holds them.
		ZipFile z = new ZipFile(zip, new String("ひみつ9".getBytes("MS932"), "ISO-8859-1").toCharArray());
		z.setUseUtf8CharsetForPasswords(false);
		z.setCharset(Charset.forName("MS932"));
		z.addFile(src, p);
		// The same content goes under a subfolder, to check that folders inside the archive are
		// recreated.
		p.setFileNameInZip("sub/b.wav");
		z.addFile(src, p);
		byte[] body = Files.readAllBytes(zip.toPath());
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", ex -> {
			boolean ok = ex.getRequestURI().getPath().equals("/p.zip");
			// A length of -1 tells HttpServer to send no body, so other paths get a bare 404.
			ex.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
			if (ok) ex.getResponseBody().write(body);
			ex.close();
		});
		s.start();
		String url = "http://127.0.0.1:" + s.getAddress().getPort();
		Host h = Robolectric.buildActivity(Host.class).setup().get();
		String dst = h.getCacheDir() + "/p.zip";
		try {
			new DownloadAssist(h, Host.class.getMethod("done"), h.getResources(), url + "/p.zip", dst, "", true, "ひみつ9");
			// Polls up to 200 rounds of a 20 ms sleep plus TestApp.idle(20), about 4 s of wall
			// time, until the callback runs.
			for (int i = 0; i < 200 && h.done == 0; i++) { Thread.sleep(20); TestApp.idle(20); }
			assertEquals(1, h.done);
			assertEquals("voice", new String(Files.readAllBytes(new File(h.getFilesDir(), "声.wav").toPath())));
			assertTrue(new File(h.getFilesDir(), "sub/b.wav").exists());
			assertFalse(new File(dst).exists());
			assertEquals(h.getString(R.string.dl_downloadok), ShadowToast.getTextOfLatestToast());
			new DownloadAssist(h, Host.class.getMethod("done"), h.getResources(), url + "/none", dst, "", false, "");
			String err = h.getString(R.string.dl_networkerror);
			// Waits the same way for the network-error toast, since no callback comes on failure.
			for (int i = 0; i < 200 && !err.equals(ShadowToast.getTextOfLatestToast()); i++) { Thread.sleep(20); TestApp.idle(20); }
			assertEquals(err, ShadowToast.getTextOfLatestToast());
			// Still 1: the failed download did not call back.
			assertEquals(1, h.done);
			// a wrong password fails the extraction: error toast, no callback
			new DownloadAssist(h, Host.class.getMethod("done"), h.getResources(), url + "/p.zip", dst, "", true, "ひみつ8");
			err = h.getString(R.string.dl_error);
			for (int i = 0; i < 200 && !err.equals(ShadowToast.getTextOfLatestToast()); i++) { Thread.sleep(20); TestApp.idle(20); }
			assertEquals(err, ShadowToast.getTextOfLatestToast());
			assertEquals(1, h.done);
		} finally {
			s.stop(0);
		}
	}
}
