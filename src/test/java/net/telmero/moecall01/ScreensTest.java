/*
 * Drives each secondary screen as a user would and checks what it shows, stores and starts next:
 * the voice history with its player, settings, the tutorial pager, the address list, profile
 * swipes, and the info and web screens. Most tests first run the launcher with first_tutlial
 * cleared. Clicks go through views found by their resource text. What a screen started is read
 * from Robolectric's record of started activities.
 */
package net.telmero.moecall01;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	final Context c = RuntimeEnvironment.getApplication();

	<T extends Activity> T open(Class<T> cls) {
		return TestApp.open(cls, new Intent(c, cls)).get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the shown view with the text of the string resource, as a user would. */
	static void click(Activity a, int res) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, a.getString(res), View.FIND_VIEWS_WITH_TEXT);
		// The first match is clicked, so the text must be unique on screen. With no match, get(0)
		// throws IndexOutOfBoundsException.
		found.get(0).performClick();
	}

	static void close(Activity a) {
		a.findViewById(R.id.header_close).performClick();
	}

	static String next(Activity a) {
		// Throws NullPointerException when the activity started nothing, because
		// getNextStartedActivity then gives null.
		return TestApp.next(a).getComponent().getClassName();
	}

	@Test
	public void history() {
		// Every sound lasts 3 s, which becomes the seek bar's maximum of 3000.
		TestApp.sounds(3000);
		TestApp.launch(false);
		// Sets up seven calls received, level 2, DEF_CALL_NOTFLG set, and lv0_tel_00 marked as
		// stored.
		A_Data.saveIntData(c, A_Moecall.DEF_CALLRECEIVECOUNT, 7);
		A_Data.saveIntData(c, A_Moecall.DEF_LV_COUNT, 2);
		A_Data.saveBooleanData(c, A_Moecall.DEF_CALL_NOTFLG, true);
		A_Data.saveBooleanData(c, "lv0_tel_00", true);
		ActivityController<ChakusinActivity> ac = TestApp.open(ChakusinActivity.class, new Intent(c, ChakusinActivity.class));
		ChakusinActivity a = ac.get();
		// The count 7 is shown padded to three digits as 007.
		assertEquals("来电次数：007回", text(a, R.id.voice_collection_count));
		assertEquals("模式：喜欢", text(a, R.id.voice_collection_mode));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rusu_button).getVisibility());
		ListView list = a.findViewById(R.id.collection_view);
		// Builds each row's view from the adapter to read its title. Row 0 is the stored voice
		// with its name, row 1 shows the full-version label, and row 2 shows question marks.
		String[] rows = new String[3];
		for (int i = 0; i < 3; i++)
			rows[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString();
		assertArrayEquals(new String[] {"Lv0 来电 1", "（完整版）", "？？？？？？"}, rows);
		View player = a.findViewById(R.id.voice_player);
		// Clicking row 2 leaves the player hidden, while row 0 opens it.
		list.performItemClick(null, 2, 2);
		assertEquals(View.GONE, player.getVisibility());
		list.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, player.getVisibility());
		assertEquals(3000, ((SeekBar) a.findViewById(R.id.voice_seek)).getMax());
		// Idling the looper also advances ShadowMediaPlayer's playback, so the labels follow 2.5 s
		// of the 3 s sound.
		TestApp.idle(2500);
		assertEquals("00:02", text(a, R.id.seek_start));
		assertEquals("00:01", text(a, R.id.seek_end));
		click(a, R.string.stop);
		TestApp.idle(500);
		assertEquals(View.GONE, player.getVisibility());
		a.findViewById(R.id.rusu_button).performClick();
		assertTrue(a.isFinishing());
		assertTrue(A_Data.loadBooleanData(c, "play_rusu"));
		// The player is taken before destroy so its state can be checked after it: destroying the
		// screen must have released it (END).
		MediaPlayer mp = ReflectionHelpers.getField(a, "g_voice_player");
		ac.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}

	@Test
	public void settings() {
		TestApp.launch(false);
		ConfigActivity a = open(ConfigActivity.class);
		SeekBar seek = a.findViewById(R.id.chakusin_hindo);
		// The frequency starts at step 3. Step 4 stores a 10 s call time with DEF_RECEIVENOT_FLG
		// clear. Step 0 sets that flag and stores 0.1 s.
		assertEquals(3, seek.getProgress());
		assertEquals("1.0", text(a, R.id.version_no));
		seek.setProgress(4);
		assertFalse(A_Data.loadBooleanData(c, A_Moecall.DEF_RECEIVENOT_FLG));
		assertEquals(10f, A_Data.loadFloatData(c, A_Moecall.DEF_CALLTIME), 0);
		seek.setProgress(0);
		assertTrue(A_Data.loadBooleanData(c, A_Moecall.DEF_RECEIVENOT_FLG));
		assertEquals(0.1f, A_Data.loadFloatData(c, A_Moecall.DEF_CALLTIME), 0);
		click(a, R.string.receiver_phone);
		// The receiver-phone option clears DEF_RECEIVER_FLG; the default true passed here shows it
		// was actually written.
		assertFalse(A_Data.loadBooleanData(c, A_Moecall.DEF_RECEIVER_FLG, true));
		// A second ConfigActivity reads the stored values back: progress 0 and radio1 checked.
		ConfigActivity b = open(ConfigActivity.class);
		assertEquals(0, ((SeekBar) b.findViewById(R.id.chakusin_hindo)).getProgress());
		assertEquals(R.id.radio1, ((RadioGroup) b.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
		// The developer link starts WebActivity with dev_address in the URL extra. Closing it
		// leads back to ConfigActivity with from_config false.
		click(b, R.string.developer);
		Intent web = TestApp.next(b);
		assertEquals(c.getString(R.string.dev_address), web.getStringExtra("URL"));
		WebActivity w = TestApp.open(WebActivity.class, web).get();
		close(w);
		assertEquals(ConfigActivity.class.getName(), next(w));
		assertFalse(A_Data.loadBooleanData(c, "from_config"));
	}

	@Test
	public void tutorial() {
		// On a first run the launcher opens the tutorial. Its close button stays disabled until
		// the last of its 8 pages (index 7) and then leads to main.
		TutlialPage t = TestApp.open(TutlialPage.class, TestApp.launch(true)).get();
		View close = t.findViewById(R.id.header_close);
		ViewPager pager = t.findViewById(R.id.pager);
		assertEquals(8, pager.getAdapter().getCount());
		pager.setCurrentItem(5, false);
		assertFalse(close.isEnabled());
		pager.setCurrentItem(7, false);
		assertTrue(close.isEnabled());
		close.performClick();
		assertEquals(MainActivity.class.getName(), next(t));
		ConfigActivity a = open(ConfigActivity.class);
		// Opened from settings, the tutorial's close is enabled at once and goes back to
		// ConfigActivity.
		click(a, R.string.tutlial);
		TutlialPage t2 = TestApp.open(TutlialPage.class, TestApp.next(a)).get();
		assertTrue(t2.findViewById(R.id.header_close).isEnabled());
		close(t2);
		assertEquals(ConfigActivity.class.getName(), next(t2));
	}

	@Test
	public void address() {
		TestApp.launch(false);
		AddressActivity a = open(AddressActivity.class);
		// The second address opens another app's store page with ACTION_VIEW.
		click(a, R.string.address_2);
		Intent store = TestApp.next(a);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=net.telmero.moecall06", store.getDataString());
	}

	@Test
	public void profile() {
		TestApp.launch(false);
		ProfileActivity a = open(ProfileActivity.class);
		View back = a.findViewById(R.id.back), pic = a.findViewById(R.id.profile);
		// A leftward swipe (x 300 to 100) fades the picture to alpha 0. A second leftward swipe
		// starts no new animation. A rightward swipe fades the picture back to 1.
		swipe(back, 300, 100);
		assertEquals(0f, alphaAfter(pic), 0);
		Animation out = pic.getAnimation();
		swipe(back, 300, 100);
		assertSame(out, pic.getAnimation());
		swipe(back, 100, 300);
		assertEquals(1f, alphaAfter(pic), 0);
	}

	/**
	 * Down and up are 100 ms apart at y 200 with no move events between them, so the view sees
	 * only the start and end x.
	 */
	static void swipe(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 200, 0));
	}

	/** The picture's alpha once its animation has run out. */
	static float alphaAfter(View pic) {
		// 600 ms of looper time should outlast the fade, and the assert fails if it is still
		// running.
		TestApp.idle(600);
		assertTrue(pic.getAnimation().hasEnded());
		Transformation tr = new Transformation();
		pic.getAnimation().getTransformation(SystemClock.uptimeMillis(), tr);
		return tr.getAlpha();
	}

	@Test
	public void info() {
		TestApp.launch(false);
		InfoActivity a = open(InfoActivity.class);
		WebView web = a.findViewById(R.id.web_view);
		// The voice button shows the web view with its toolbar and loads voice_url.
		click(a, R.string.voice);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.toolbar).getVisibility());
		assertEquals(c.getString(R.string.voice_url), shadowOf(web).getLastLoadedUrl());
		// The first close only hides the web view and brings the header back, starting nothing.
		// The second close leaves for main.
		close(a);
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.header_title).getVisibility());
		assertNull(TestApp.next(a));
		close(a);
		assertEquals(MainActivity.class.getName(), next(a));
	}

	@Test
	public void web() {
		TestApp.launch(false);
		// The page named by the URL extra is loaded at start.
		Intent i = new Intent(c, WebActivity.class).putExtra("URL", c.getString(R.string.contribute));
		WebActivity w = TestApp.open(WebActivity.class, i).get();
		WebView web = w.findViewById(R.id.web_view);
		assertEquals(c.getString(R.string.contribute), shadowOf(web).getLastLoadedUrl());
		click(w, R.string.reload);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// The back key is consumed (true) without finishing the screen; only close leaves, and it
		// goes to main.
		assertTrue(w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(w.isFinishing());
		close(w);
		assertEquals(MainActivity.class.getName(), next(w));
	}
}
