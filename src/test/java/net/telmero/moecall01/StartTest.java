package net.telmero.moecall01;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Prints what the opened screen shows; the README's start command runs this class. */
	static void show(Activity a) {
		TextView title = (TextView) a.findViewById(R.id.header_title);
		System.out.println("Showing " + a.getClass().getSimpleName() + ", header: " + title.getText());
	}

	@Test
	public void firstRunCopiesPlistAndOpensTutorial() {
		File plist = new File(RuntimeEnvironment.getApplication().getFilesDir(), "voicecollection.plist");
		assertFalse(plist.exists());
		Intent next = TestApp.launch(true);
		assertTrue(plist.exists());
		assertEquals(TutlialPage.class.getName(), next.getComponent().getClassName());
		show(TestApp.open(TutlialPage.class, next).get());
	}

	@Test
	public void laterRunOpensMain() {
		TestApp.sounds(800);
		Intent next = TestApp.launch(false);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		show(TestApp.open(MainActivity.class, next).get());
	}
}
