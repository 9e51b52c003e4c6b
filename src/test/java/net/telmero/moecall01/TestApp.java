/*
 * Drives the app under Robolectric the way Android would. launch runs StartActivity with
 * first_tutlial set and returns the intent it started, open builds the target activity from that
 * intent, and main chains both with 800 ms sounds. Time passes only through idle, which runs the
 * main looper's clock, so the engine's steps, media playback and posted work all advance there. f
 * reads MainScene fields by reflection, and the tap helpers turn a sprite's middle into a touch on
 * the render view.
 */
package net.telmero.moecall01;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.andengine.entity.sprite.Sprite;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Shared steps of the tests: the launcher as Android runs it, sounds and the clock. */
final class TestApp {

	/** Every sound lasts ms milliseconds. */
	static void sounds(int ms) {
		// Applies to every data source for the rest of the test. The 0 is the preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(ms, 0));
	}

	/** Runs the launcher and returns the intent it started; firstRun sets first_tutlial. */
	static Intent launch(boolean firstRun) {
		// Written before the launcher runs, because the launcher chooses the tutorial (true) or
		// main (false) from it.
		A_Data.saveBooleanData(RuntimeEnvironment.getApplication(), "first_tutlial", firstRun);
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Null when the launcher started nothing.
		return shadowOf(start).getNextStartedActivity();
	}

	/** Opens the activity of the intent (with its extras) and runs it up to resumed. */
	static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Starts the app on a later run and returns MainActivity as the launcher opened it. */
	static ActivityController<MainActivity> main() {
		sounds(800);
		return open(MainActivity.class, launch(false));
	}

	/** Lets the main looper's clock run for ms milliseconds. */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	/** The activity that the given one started last. */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** A field of the main screen's scene. */
	@SuppressWarnings("unchecked")
	static <T> T f(MainActivity a, String name) {
		try {
			// The field is looked up on MainScene, so the engine's scene must be a MainScene. A
			// missing field fails the test through AssertionError.
			Field x = MainScene.class.getDeclaredField(name);
			x.setAccessible(true);
			return (T) x.get(a.getEngine().getScene());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A touch on the render view at camera coordinates (the view fills the display, as the camera does). */
	static void touch(MainActivity a, int action, float x, float y) {
		// Down time and event time are both 0. The coordinates are view pixels, which the engine
		// scales to the camera.
		a.findViewById(R.id.renderview).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Presses and releases the scene point p. */
	static void tap(MainActivity a, float[] p) {
		touch(a, MotionEvent.ACTION_DOWN, p[0], p[1]);
		touch(a, MotionEvent.ACTION_UP, p[0], p[1]);
	}

	/** Taps the middle of the sprite. */
	static void tap(MainActivity a, Sprite b) {
		// The scene coordinates are passed on as view coordinates; the two agree only while the
		// view and the camera have the same size.
		tap(a, b.convertLocalToSceneCoordinates(b.getWidth() / 2, b.getHeight() / 2));
	}

	/** Taps the middle of the scene's sprite of that name. */
	static void tap(MainActivity a, String sprite) {
		tap(a, (Sprite) f(a, sprite));
	}

	/** Taps menu button k (4 a row, 120 wide at 50 + 140 i, 20 + 170 j of the 640x960 design) and lets the scene move for a second. */
	static void menu(MainActivity a, int k) {
		// For example, k=5 gives column 5%4=1 and row 5/4=1, so the point is (110+140, 80+170) =
		// (250, 250) times g_per. 110 and 80 are the button's middle, 60 past its corner at 50,20.
		float g = f(a, "g_per");
		tap(a, ((Sprite) f(a, "menu_base")).convertLocalToSceneCoordinates((110 + k % 4 * 140) * g, (80 + k / 4 * 170) * g));
		idle(1000);
	}
}
