/*
 * Downloads a file on a background thread behind a spinner dialog. It can then extract the file as
 * a password-protected ZIP into the app's files directory, and it calls back into the caller by
 * reflection. The main constructor starts everything at once: it shows the dialog and launches a
 * thread running run. run reports each stage as a message code to the handler, so dialog and toast
 * changes happen on the handler's thread. On success, the supplied Method is invoked with no
 * arguments on the object passed in.
 */
package net.telmero.moecall01;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import jp.hishidama.zip.ZipEntry;
import jp.hishidama.zip.ZipFile;

public class DownloadAssist implements Runnable {

	private ProgressDialog progressDialog;
	private Object p_object;
	private Context p_context;
	private Resources p_res;
	private String p_srcURL;
	private String p_dstFile;
	private String p_dstDir;
	private boolean p_zipmode;
	private Method p_method;
	private String p_password;

	/**
	 * obj is cast to Context and later used as the reflection target, so it must be a Context that
	 * declares method. Construction immediately shows the dialog and starts the download.
	 */
	public DownloadAssist(Object obj, Method method, Resources res,
			String srcURL, String dstFile, String dstDir, boolean zipmode,
			String password) {
		this.p_object = obj;
		this.p_context = (Context) obj;
		this.p_res = res;
		this.p_srcURL = srcURL;
		this.p_dstFile = dstFile;
		this.p_dstDir = dstDir;
		this.p_zipmode = zipmode;
		this.p_method = method;
		this.p_password = password;
		startDialog();
	}
	
	/**
	 * Sets only the password and leaves context, resources and dialog unset. Of the methods here,
	 * only unzip needs nothing else.
	 */
	public DownloadAssist(String pass) {
		this.p_password = pass;
	}	

	public void startDialog() {
		progressDialog = new ProgressDialog(p_context);
		progressDialog.setTitle(R.string.dl_connect);
		progressDialog.setMessage(p_res.getString(R.string.dl_downloading));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		// The thread starts after show(), so the dialog is already up before any handler message
		// can dismiss it.
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {
		// This runs off the UI thread, so all feedback goes through handler: 1 for success, 2 for
		// a failed download, 3 for switching to extraction, 0 for a failed extraction.
		boolean flg = getResponseBody(p_srcURL, p_dstFile);
		if (flg) {
			if (p_zipmode) {
				handler.sendEmptyMessage(3);
				boolean unzipped;
				// An empty dstDir extracts into the files directory itself. Otherwise, extraction
				// goes into a subfolder of it named by dstDir.
				if (p_dstDir.equals("")) {
					unzipped = unzip(p_dstFile, "" + p_context.getFilesDir());
				} else {
					unzipped = unzip(p_dstFile, p_context.getFilesDir() + "/" + p_dstDir);
				}
				handler.sendEmptyMessage(unzipped ? 1 : 0);
				// The archive is deleted after the attempt, whether extraction succeeded or not.
				new File(p_dstFile).delete();
			} else {
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * new Handler() binds to the looper of the thread that creates this object, so instances must
	 * be built on a thread with a looper. As a field initializer, it exists before the constructor
	 * starts the worker.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				error_progress();
				break;
			case 1:
				normal_progress();
				break;
			case 2:
				networkerror_progress();
				break;
			case 3:
				setextract_progress();
				break;
			}
		}
	};

	private void error_progress() {
		Toast.makeText(p_context, R.string.dl_error, Toast.LENGTH_SHORT).show();
		progressDialog.dismiss();
	}

	private void normal_progress() {
		Toast.makeText(p_context, R.string.dl_downloadok, Toast.LENGTH_SHORT)
				.show();
		progressDialog.dismiss();

		try {
			// Invoked with no arguments. A method that needs parameters fails with
			// IllegalArgumentException, which, like the other reflection errors, is only printed
			// after the success toast has shown.
			p_method.invoke(p_object);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	private void networkerror_progress() {
		Toast.makeText(p_context, R.string.dl_networkerror, Toast.LENGTH_SHORT)
				.show();
		progressDialog.dismiss();
	}

	private void setextract_progress() {
		progressDialog.setTitle(R.string.dl_extract);
		progressDialog.setMessage(p_context.getString(R.string.dl_extracting));
	}

	public boolean unzip(String filePath, String outdirectory) {

		try {
			// Entry names are decoded, and the password encoded, as MS932. With CRC checking on, a
			// corrupt or wrongly decrypted entry raises an exception, which ends extraction with
			// false.
			ZipFile zf = new ZipFile(new File(filePath), "MS932");
			zf.setPassword(p_password.getBytes("MS932"));
			zf.setCheckCrc(true);
			Iterator<ZipEntry> i = zf.getEntriesIterator();
			// The trailing separator stops a sibling folder that shares the prefix. With base
			// /f/data/, entry "../data2/x" resolves to /f/data2/x and is skipped, as is
			// "../a.txt", which resolves to /f/a.txt.
			String basePath = new File(outdirectory).getCanonicalPath() + File.separator;

			while (i.hasNext()) {
				ZipEntry ze = i.next();
				String outputFile = ze.getName();
				// 展開先ディレクトリの外を指すエントリは展開しない
				if (!new File(outdirectory + "/" + outputFile).getCanonicalPath().startsWith(basePath)) {
					continue;
				}
				// A folder entry only makes its folder; a file's folders are made before it is written.
				if (outputFile.endsWith("/")) {
					new File(outdirectory + "/" + outputFile).mkdirs();
					continue;
				}
				new File(outdirectory + "/" + outputFile).getParentFile().mkdirs();
				InputStream is = zf.getInputStream(ze);
				// The whole entry is buffered in memory byte by byte, then written to the file in
				// one step.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				OutputStream os = new FileOutputStream(outdirectory + "/"
						+ outputFile);
				int c;
				while ((c = is.read()) != -1) {
					bos.write(c);
				}
				bos.writeTo(os);
				bos.close();
				bos.flush();
				os.flush();
				os.close();
				is.close();
				System.out.println(ze.getName());
			}
			zf.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * The boolean from WebClient.get decides which message run sends.
	 */
	private boolean getResponseBody(String url, String fileDir) {
		return new WebClient().get(url, fileDir);
	}

}
