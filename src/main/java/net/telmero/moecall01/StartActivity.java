/*
 * Copies voicecollection.plist from assets into the files directory once. Then it forwards to the
 * tutorial or the main screen and finishes itself.
 */
package net.telmero.moecall01;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launcher: puts the bundled voicecollection.plist into the files directory, then opens the
 * tutorial on the first run and the main screen afterwards.
 */
public class StartActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		File plist = new File(getFilesDir(), "voicecollection.plist");
		// Copied only when absent, so a file already in the files directory is never overwritten.
		if(!plist.exists()){
			try {
				InputStream is = getAssets().open("voicecollection.plist");
				OutputStream os = new FileOutputStream(plist);
				byte[] buf = new byte[4096];
				int len;
				while((len = is.read(buf)) != -1){
					os.write(buf, 0, len);
				}
				os.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The flag reads true when it was never saved, so a fresh install lands on the tutorial.
		Class<?> next = A_Data.loadBooleanData(this, "first_tutlial", true) ? TutlialPage.class : MainActivity.class;
		startActivity(new Intent(this, next));
		// Finishing removes the launcher from the back stack.
		finish();
	}
}
