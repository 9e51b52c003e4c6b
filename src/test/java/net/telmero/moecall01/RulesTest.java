/*
 * Checks the app's rules without opening its screens. It covers level changes through
 * A_Moecall.set_level, which voice each picker returns by level, kind and add-on, stored-data
 * defaults in A_Data, the typed plist getters, and A_Util's margins, file names, cleanup and
 * add-on detection. Robolectric gives each test a fresh application, so stored data and files
 * start empty.
 */
package net.telmero.moecall01;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Application c = RuntimeEnvironment.getApplication();

	@Test
	public void levelUpOnlyAboveHighestLevelReached() {
		// set_level returns true only when the count reaches a level above the highest stored in
		// DEF_LVCHK, while DEF_LV_COUNT follows the count either way. Reaching 2 is new (true).
		// Dropping to 1 stores 1 but keeps LVCHK at 2. Coming back to 2 is then false, and only 3
		// is new again.
		assertFalse(A_Moecall.set_level(c, A_Moecall.DEF_LV1_COUNT - 1));
		assertTrue(A_Moecall.set_level(c, A_Moecall.DEF_LV2_COUNT));
		assertEquals(2, A_Data.loadIntData(c, A_Moecall.DEF_LV_COUNT));
		assertFalse(A_Moecall.set_level(c, A_Moecall.DEF_LV1_COUNT));
		assertEquals(1, A_Data.loadIntData(c, A_Moecall.DEF_LV_COUNT));
		assertEquals(2, A_Data.loadIntData(c, A_Moecall.DEF_LVCHK));
		assertFalse(A_Moecall.set_level(c, A_Moecall.DEF_LV2_COUNT));
		assertTrue(A_Moecall.set_level(c, A_Moecall.DEF_LV3_COUNT));
	}

	/**
	 * Calls the chosen picker 40 times (0 receive, 1 catch, anything else rusu) and maps each
	 * returned index through voicelist to its path. The set keeps the distinct voices the picker
	 * returned in the current state.
	 */
	private Set<String> picks(int kind) {
		List voices = A_Plist.getArray(A_Plist.read_plist(c, "voicecollection.plist"), "voicelist");
		Set<String> paths = new HashSet<String>();
		for (int i = 0; i < 40; i++) {
			int no = kind == 0 ? A_Moecall.setReceiveVoice(c) : kind == 1 ? A_Moecall.setCatchVoice(c) : A_Moecall.setRusuVoice(c);
			paths.add(A_Plist.getString((Map) voices.get(no), "path"));
		}
		return paths;
	}

	@Test
	public void voicePickHonoursLevelKindAndAddon() {
		// Runs the launcher first, since picks reads voicecollection.plist from the app's files.
		TestApp.launch(false);
		// Unpaid at level 0, only the first receive voice comes back. The add-on adds lv0_tel_01.
		// At level 2, catch and rusu each give a single voice.
		assertEquals(Set.of("lv0_tel_00"), picks(0));
		A_Data.saveBooleanData(c, A_Moecall.DEF_ADDON_FLG, true);
		assertEquals(Set.of("lv0_tel_00", "lv0_tel_01"), picks(0));
		A_Data.saveIntData(c, A_Moecall.DEF_LV_COUNT, 2);
		assertEquals(Set.of("lv2_call_00"), picks(1));
		assertEquals(Set.of("lv2_rusu_00"), picks(2));
	}

	@Test
	public void storedDataDefaultsAndRemoval() {
		// Missing keys give false, 0, 0 and the empty string. The three-argument loaders return
		// the given default instead, even for a null key.
		assertFalse(A_Data.loadBooleanData(c, "none"));
		assertEquals(0, A_Data.loadIntData(c, "none"));
		assertEquals(0f, A_Data.loadFloatData(c, "none"), 0f);
		assertEquals("", A_Data.loadStringData(c, "none"));
		assertTrue(A_Data.loadBooleanData(c, null, true));
		A_Data.saveStringData(c, "alert", "hi");
		// Saving null removes the key, so the default null comes back rather than "hi".
		A_Data.saveStringData(c, "alert", null);
		assertNull(A_Data.loadStringData(c, "alert", null));
	}

	@Test
	public void plistTypedGetters() throws Exception {
		// A missing file gives null rather than throwing.
		assertNull(A_Plist.read_plist(c, "missing.plist"));
		// A minimal plist written to the files directory, which is where read_plist reads.
		FileWriter w = new FileWriter(new File(c.getFilesDir(), "t.plist"));
		w.write("<plist version=\"1.0\"><dict><key>n</key><string>12</string><key>b</key><string>TRUE</string>"
				+ "<key>y</key><string>yes</string></dict></plist>");
		w.close();
		Map p = A_Plist.read_plist(c, "t.plist");
		// Values are stored as strings and getInteger parses them. A missing key gives 0, or the
		// given default 7.
		assertEquals(12, (int) A_Plist.getInteger(p, "n"));
		assertEquals(0, (int) A_Plist.getInteger(p, "x"));
		assertEquals(7, (int) A_Plist.getInteger(p, "x", 7));
		assertEquals("", A_Plist.getString(p, "x"));
		assertEquals("d", A_Plist.getString(p, "x", "d"));
		// getBoolean is true for TRUE but false for yes and for a missing key.
		assertTrue(A_Plist.getBoolean(p, "b"));
		assertFalse(A_Plist.getBoolean(p, "y"));
		assertFalse(A_Plist.getBoolean(p, "x"));
	}

	@Test
	public void utilMarginsNamesAndCleaning() throws Exception {
		assertEquals(-66, A_Util.get_x_margin(720, 1280));
		assertEquals(200, A_Util.get_y_margin(720, 1280));
		// With use_pattern 2 the pattern goes into each name: the voice is original_2.3gp, and
		// background 3 is original_background_2_3.png.
		A_Data.saveIntData(c, "use_pattern", 2);
		assertEquals("original_2.3gp", A_Util.get_voice_name(c));
		assertEquals("original_background_2_3.png", A_Util.get_image_name(c, 3));
		String[] names = {A_Util.get_image_name(c, 0), A_Util.get_image_name(c, 3), A_Util.get_voice_name(c),
				"thm_" + A_Util.get_image_name(c, 0)};
		// Creates every file the cleaner must delete, including the thm_ copy of background 0.
		// Afterwards each must be gone and wall_name2 reset to empty.
		for (String n : names) new File(c.getFilesDir(), n).createNewFile();
		A_Data.saveStringData(c, "wall_name2", "w");
		A_Util.clean_image_and_voice(c);
		for (String n : names) assertFalse(n, new File(c.getFilesDir(), n).exists());
		assertEquals("", A_Data.loadStringData(c, "wall_name2"));
	}

	@Test
	public void addonAppFoundByPackagePrefix() {
		// With nothing installed the check is false. Once a launcher activity is registered under
		// net.telmero.moecall01addon.full, it is true, so a package name that only begins with the
		// given name is enough.
		assertFalse(A_Util.check_and_write_addon_flg(c, "net.telmero.moecall01addon"));
		ComponentName addon = new ComponentName("net.telmero.moecall01addon.full", "A");
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(c.getPackageManager()).addActivityIfNotPresent(addon);
		shadowOf(c.getPackageManager()).addIntentFilterForActivity(addon, f);
		assertTrue(A_Util.check_and_write_addon_flg(c, "net.telmero.moecall01addon"));
	}
}
