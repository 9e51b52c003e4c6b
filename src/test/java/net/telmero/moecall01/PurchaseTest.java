/*
 * Checks the paid add-on path. The app starts unpaid with the ad shown. With the item marked owned
 * in IabHelper, opening the first menu button and tapping the purchase message unlocks it. A fresh
 * start still comes up paid after the stored flag is cleared. The @After step clears ownership so
 * the next test starts unpaid.
 */
package net.telmero.moecall01;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import purchase.IabHelper;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	Context c = RuntimeEnvironment.getApplication();

	@After
	public void unpaid() {
		IabHelper.setOwned(MainActivity.NON_CONSUMABLE_ITEM, false);
	}

	/**
	 * Paid means three things: the stored add-on flag is set, the ad view is gone, and the fourth
	 * heart_base sprite shows tile 1.
	 */
	void assertPaid(MainActivity a) throws Exception {
		assertTrue(A_Data.loadBooleanData(c, A_Moecall.DEF_ADDON_FLG));
		assertEquals(View.GONE, a.findViewById(R.id.ad).getVisibility());
		assertEquals(1, TestApp.<AnimatedSprite[]>f(a, "heart_base")[3].getCurrentTileIndex());
	}

	@Test
	public void unpaidByDefault_boughtAddonUnlocks_ownedAtStartToo() throws Exception {
		MainActivity a = TestApp.main().get();
		assertFalse(A_Data.loadBooleanData(c, A_Moecall.DEF_ADDON_FLG));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ad).getVisibility());
		IabHelper.setOwned(MainActivity.NON_CONSUMABLE_ITEM, true);
		TestApp.menu(a, 0);
		assertTrue(TestApp.<Sprite>f(a, "purchase_base").isVisible());
		TestApp.tap(a, "purchase_message");
		// Half a second of looper time lets the work posted by the purchase run before the checks.
		TestApp.idle(500);
		assertPaid(a);
		assertFalse(TestApp.<Sprite>f(a, "purchase_base").isVisible());
		assertEquals(View.GONE, a.findViewById(R.id.header).getVisibility());
		// Clearing the stored flag and starting again checks that owning the item alone brings
		// back the paid state at start.
		A_Data.saveBooleanData(c, A_Moecall.DEF_ADDON_FLG, false);
		assertPaid(TestApp.main().get());
	}
}
