/*
 * Checks where the launcher leads. The first run copies voicecollection.plist into the app's files
 * and opens the tutorial, and later runs open main. show prints the opened screen's header. For
 * main, after two seconds of scene steps, it also prints the tree of visible sprites, so the
 * layout can be read from the test output.
 */
package net.telmero.moecall01;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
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
		if (a instanceof MainActivity) {
			// Two seconds of looper time run the scene's update steps before printing.
			TestApp.idle(2000);
			sprites(((MainActivity) a).getEngine().getScene(), "");
		}
	}

	/** The visible sprites of the scene tree, with their place, size and tile. */
	static void sprites(Entity e, String indent) {
		for (int i = 0; i < e.getChildCount(); i++) {
			Entity s = e.getChildByIndex(i);
			// Hidden or fully transparent entities are skipped together with all their children,
			// because continue also skips the recursion.
			if (!s.isVisible() || s.getAlpha() == 0) continue;
			// The scene point of each entity's local origin is printed, so nested sprites show
			// absolute places.
			float[] p = s.convertLocalToSceneCoordinates(0, 0);
			// Every visible child is cast to Sprite, so any other visible entity type makes this
			// throw ClassCastException.
			System.out.printf("%s%s at %.0f,%.0f size %.0fx%.0f%s%n", indent, s.getClass().getSimpleName(), p[0], p[1],
					((Sprite) s).getWidth(), ((Sprite) s).getHeight(),
					s instanceof TiledSprite ? " tile " + ((TiledSprite) s).getCurrentTileIndex() : "");
			sprites(s, indent + "  ");
		}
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
