package net.telmero.moecall01;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Shared steps of the tests: the launcher as Android runs it, sounds and the clock. */
final class TestApp {

	/** Every sound lasts ms milliseconds. */
	static void sounds(int ms) {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(ms, 0));
	}

	/** Runs the launcher and returns the intent it started; firstRun sets first_tutlial. */
	static Intent launch(boolean firstRun) {
		A_Data.saveBooleanData(RuntimeEnvironment.getApplication(), "first_tutlial", firstRun);
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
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
}
