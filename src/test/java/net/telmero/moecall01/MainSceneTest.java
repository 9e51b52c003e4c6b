/*
 * Robolectric tests of MainActivity's call game; each test begins with start(), which seeds the
 * call interval and love count and opens the activity through TestApp. Helpers read private fields
 * by name, tap sprites, swipe on the render view and click alert buttons. TestApp.idle advances
 * the looper clock, so timed calls, animations and dialogs fire in order. The flags and counts
 * stored through A_Data are checked alongside sprite tiles, positions and view visibility.
 */
package net.telmero.moecall01;

import static net.telmero.moecall01.A_Moecall.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.TextView;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import purchase.IabHelper;

/** The main screen as the launcher opens it, driven by touches on the render view and the looper's clock. */
@RunWith(RobolectricTestRunner.class)
public class MainSceneTest {

	Context c = RuntimeEnvironment.getApplication();
	MainActivity a;

	/**
	 * Resets ownership of the add-on item, so each test starts unpaid unless it sets ownership
	 * itself.
	 */
	@After
	public void unpaid() {
		IabHelper.setOwned(MainActivity.NON_CONSUMABLE_ITEM, false);
	}

	/**
	 * Both values are stored before the activity starts, since it reads them at startup.
	 */
	void start(float callTime, int love) {
		A_Data.saveFloatData(c, DEF_CALLTIME, callTime);
		A_Data.saveIntData(c, DEF_LOVE_COUNT, love);
		a = TestApp.main().get();
	}

	<T> T f(String name) {
		return TestApp.f(a, name);
	}

	Sprite sp(String name) {
		return f(name);
	}

	int tile(String name) {
		return ((TiledSprite) f(name)).getCurrentTileIndex();
	}

	int vis(int id) {
		// Returns View visibility codes: 0 is VISIBLE and 8 is GONE.
		return a.findViewById(id).getVisibility();
	}

	boolean flag(String key) {
		return A_Data.loadBooleanData(c, key);
	}

	int num(String key) {
		return A_Data.loadIntData(c, key);
	}

	boolean ringing() {
		return (boolean) f("call_mode") && (boolean) f("call_waiting");
	}

	void tap(String sprite) {
		TestApp.tap(a, sprite);
	}

	void swipe(float y0, float y1) {
		TestApp.touch(a, MotionEvent.ACTION_DOWN, 5, y0);
		TestApp.touch(a, MotionEvent.ACTION_UP, 5, y1);
		// The 200 ms let the menu's move finish before positions are checked.
		TestApp.idle(200);
	}

	AlertDialog dialog(String title) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(d).getTitle());
		return d;
	}

	void click(String title, int button) {
		dialog(title).getButton(button).performClick();
		// idle(1) lets work posted by the click run before the next assertion.
		TestApp.idle(1);
	}

	@Test
	public void mainScreenByLevelWithLevelUpAtStart() {
		// Saved as true beforehand, so the assertion below shows that startup resets it.
		A_Data.saveBooleanData(c, DEF_ADDON_FLG, true);
		// Love 30 equals DEF_LV1_COUNT, so level 1 is reached; with no earlier lv_check, set_level
		// reports a level-up.
		start(5, 30);
		// billing reads the inventory: unpaid, so the ad shows and heart 3 is locked
		assertFalse(flag(DEF_ADDON_FLG));
		assertEquals(0, vis(R.id.ad));
		assertEquals(8, vis(R.id.header));
		assertEquals(1, tile("back_image"));
		AnimatedSprite[] h = f("heart_base");
		assertEquals(0, h[1].getCurrentTileIndex());
		assertEquals(1, h[2].getCurrentTileIndex());
		assertEquals(2, h[3].getCurrentTileIndex());
		float g = f("g_per");
		assertEquals(-192 * g, sp("head_base").getY(), 0);
		assertEquals(MainActivity.camera_height, sp("foot_base").getY(), 0);
		assertEquals(16 * g, sp("status_base").getY(), 0);
		assertEquals((float) f("menu_half_position") - MainActivity.ad_height, sp("menu_base").getY(), 0);
		TestApp.idle(2000);
		assertEquals(0, sp("frontend").getAlpha(), 0);
		// level 1 reached at start: cancel starts the count again
		click(DEF_FST_LV_MSG_0, AlertDialog.BUTTON_NEGATIVE);
		// After the cancel, 4.5 s of idle is still inside the 5 s interval, and the call rings by
		// 5.5 s.
		TestApp.idle(4500);
		assertFalse(ringing());
		TestApp.idle(1000);
		assertTrue(ringing());
	}

	@Test
	public void incomingCallAnsweredWithModeAndSensor() {
		SensorManager sm = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
		Sensor prox = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf(sm).addSensor(prox);
		start(5, 0);
		TestApp.sounds(3000);
		TestApp.idle(4000);
		assertFalse(ringing());
		TestApp.idle(1000);
		assertTrue(ringing());
		assertEquals(1, tile("head_title"));
		Vibrator v = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(v).isVibrating());
		tap("moderes_button");
		assertFalse(shadowOf(v).isVibrating());
		assertEquals(1, num(DEF_CALLRECEIVECOUNT));
		// One answered call raises love from 0 to 10.
		assertEquals(10, num(DEF_LOVE_COUNT));
		assertTrue(flag("lv0_tel_00"));
		for (float d : new float[] { 0, 5, 0 }) {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(prox).setValues(new float[] { d }).build());
			// Proximity 0 shows the blackout cover (visibility 0), and 5 hides it (8).
			assertEquals(d > 0 ? 8 : 0, vis(R.id.blackout));
		}
		TestApp.idle(2000);
		AnimatedSprite[] clock = f("clock");
		assertEquals(1, clock[4].getCurrentTileIndex());
		assertEquals(10, clock[2].getCurrentTileIndex());
		// the mode button moves the voice to the call stream at the same place
		MediaPlayer p = f("g_voice_player");
		int pos = p.getCurrentPosition();
		tap("mode_button");
		MediaPlayer q = f("g_voice_player");
		assertNotSame(p, q);
		assertFalse(flag(DEF_RECEIVER_FLG));
		assertEquals(0, tile("mode_button"));
		assertEquals(AudioManager.STREAM_VOICE_CALL, shadowOf(q).getTheAudioStreamType());
		TestApp.idle(1);
		// The new player resumes within 5 ms of where the old one stopped.
		assertEquals(pos, q.getCurrentPosition(), 5);
		// the voice ends: hang-up animation, then idle again with the screen lit
		TestApp.idle(1000);
		assertEquals(2, tile("head_title"));
		assertFalse(clock[0].isVisible());
		TestApp.idle(1000);
		assertFalse(sp("modefin_button").isVisible());
		assertEquals(0, tile("head_title"));
		assertFalse((boolean) f("call_mode"));
		assertEquals(8, vis(R.id.blackout));
	}

	@Test
	public void levelUpAfterCallOffersTweet() {
		// 20 plus the 10 from answering reaches 30, so the level-up comes after the call.
		start(5, 20);
		TestApp.idle(5000);
		tap("moderes_button");
		TestApp.idle(2000);
		assertEquals(1, tile("back_image"));
		click(DEF_FST_LV_MSG_0, AlertDialog.BUTTON_POSITIVE);
		assertEquals(TwitterActivity.class.getName(), TestApp.next(a).getComponent().getClassName());
		// Mode 1 makes TwitterActivity use the level-up tweet text.
		assertEquals(1, num("twitter_mode"));
	}

	@Test
	public void missedAndRefusedCallsLeaveTheRusuBadge() {
		// With the halfway flag set, the first call rings after 2 s instead of the 5 s interval.
		A_Data.saveBooleanData(c, DEF_CALL_HALFWAYFLG, true);
		start(5, 0);
		TestApp.idle(2000);
		assertTrue(ringing());
		// Unanswered, the call still rings 11 s later and has stopped 12 s later, leaving
		// call_not_flg set and the rusu button shown.
		TestApp.idle(11000);
		assertTrue(ringing());
		TestApp.idle(1000);
		assertFalse(ringing());
		assertTrue(flag(DEF_CALL_NOTFLG));
		assertTrue(sp("rusu_button").isVisible());
		// still halfway: the next call comes 2 s later; refusing it clears that
		TestApp.idle(2000);
		assertTrue(ringing());
		// Cleared so that the refusal alone is seen to set it again.
		A_Data.saveBooleanData(c, DEF_CALL_NOTFLG, false);
		tap("modeblock_button");
		assertFalse(ringing());
		assertTrue(flag(DEF_CALL_NOTFLG));
		assertFalse(flag(DEF_CALL_HALFWAYFLG));
		// After a refusal, the next call waits the full 5 s.
		TestApp.idle(4000);
		assertFalse(ringing());
		TestApp.idle(1000);
		assertTrue(ringing());
	}

	@Test
	public void hangUpMidCallBringsTheNextCallIn2Seconds() {
		start(5, 0);
		TestApp.sounds(5000);
		TestApp.idle(5000);
		tap("moderes_button");
		TestApp.idle(1000);
		tap("modefin_button");
		// Ending a call early sets the halfway flag, so the next call uses the short delay.
		assertTrue(flag(DEF_CALL_HALFWAYFLG));
		TestApp.idle(1000);
		assertFalse(sp("modefin_button").isVisible());
		TestApp.idle(1000);
		assertFalse(ringing());
		TestApp.idle(1000);
		// The next call rings between 2 s and 3 s after the tap.
		assertTrue(ringing());
	}

	@Test
	public void callMenuWithAddonCallsOutAnsweredAfter6Seconds() {
		IabHelper.setOwned(MainActivity.NON_CONSUMABLE_ITEM, true);
		start(5, 0);
		TestApp.menu(a, 0);
		// With the add-on, menu item 0 starts an outgoing call at once.
		assertEquals(4, tile("head_title"));
		assertTrue(sp("modefin_button").isVisible());
		TestApp.idle(4900);
		assertFalse(flag("lv0_call_00"));
		TestApp.idle(100);
		// The outgoing call is answered between 4.9 s and 5 s, playing lv0_call_00 and adding 10
		// love.
		assertTrue(flag("lv0_call_00"));
		assertEquals(10, num(DEF_LOVE_COUNT));
	}

	@Test
	public void callMenuWithoutAddonOpensThePurchaseBoard() {
		start(5, 0);
		TestApp.menu(a, 0);
		Sprite board = sp("purchase_base");
		assertTrue(board.isVisible());
		assertEquals(1, board.getAlpha(), 0);
		assertEquals(0, vis(R.id.header));
		assertEquals("打电话", ((TextView) a.findViewById(R.id.header_title)).getText().toString());
		// While the board shows, the header is visible and the ad hidden; closing the board
		// reverses both.
		assertEquals(8, vis(R.id.ad));
		tap("sample_voice");
		assertTrue(flag("lv0_tel_00"));
		tap("purchase_message");
		// Tapping the purchase text does not grant the add-on here.
		assertFalse(flag(DEF_ADDON_FLG));
		assertTrue(board.isVisible());
		a.findViewById(R.id.header_close).performClick();
		assertFalse(board.isVisible());
		assertEquals(8, vis(R.id.header));
		assertEquals(0, vis(R.id.ad));
		TestApp.idle(5000);
		// Closing the board lets the call cycle resume.
		assertTrue(ringing());
	}

	@Test
	public void heartsMoveToUnlockedLevelsOnly() {
		// Love 80 is DEF_LV2_COUNT, so level 2 is unlocked, and the start dialog is dismissed
		// first.
		start(5, 80);
		click(DEF_FST_LV_MSG_0, AlertDialog.BUTTON_NEGATIVE);
		Sprite[] hearts = f("heart_button");
		TestApp.tap(a, hearts[1]);
		click(DEF_CHG_LV_MSG_0, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, num(DEF_LV_COUNT));
		// Choosing level 1 resets love to that level's threshold, 30.
		assertEquals(DEF_LV1_COUNT, num(DEF_LOVE_COUNT));
		assertEquals(1, tile("back_image"));
		TestApp.tap(a, hearts[3]);
		// Heart 3 stays locked without the add-on, so only a notice appears and the level is
		// unchanged.
		dialog(DEF_NOT_ADDON_MSG_0);
		assertEquals(1, num(DEF_LV_COUNT));
		assertEquals(2, ((AnimatedSprite[]) f("heart_base"))[3].getCurrentTileIndex());
	}

	@Test
	public void menuMovesBySwipeAndKeepsItsPlace() {
		start(5, 0);
		Sprite m = sp("menu_base");
		float half = m.getY();
		float full = (float) f("menu_full_position") - MainActivity.ad_height;
		// Dragging up by 100 opens the menu fully; dragging down by 100 returns it to half.
		swipe(250, 150);
		assertEquals(full, m.getY(), 0);
		swipe(150, 250);
		assertEquals(half, m.getY(), 0);
		tap("show_menu");
		TestApp.idle(200);
		assertEquals(full, m.getY(), 0);
		TestApp.menu(a, 3);
		assertEquals(ConfigActivity.class.getName(), TestApp.next(a).getComponent().getClassName());
		// A fresh start keeps the full position chosen before.
		start(5, 0);
		assertEquals(full, sp("menu_base").getY(), 0);
	}
}
