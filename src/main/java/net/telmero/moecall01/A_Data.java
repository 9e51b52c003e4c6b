/*
 * Thin wrappers over the default SharedPreferences, with one load and save pair per type. Each
 * save commits synchronously before it returns and ignores the boolean result. The one-argument
 * loads fall back to false, 0 or 0f.
 */
package net.telmero.moecall01;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored settings. A null String removes the key, and a null key reads the default.
 */
public class A_Data {

	/**
	 * Looked up on every call, so no Context is held between calls.
	 */
	private static SharedPreferences pref(Context c){
		return PreferenceManager.getDefaultSharedPreferences(c);
	}
	public static boolean loadBooleanData(Context c, String key){
		return loadBooleanData(c, key, false);
	}
	public static boolean loadBooleanData(Context c, String key, boolean def){
		// A key saved with another type makes SharedPreferences throw ClassCastException, so each
		// key must be read with the type it was written with.
		return pref(c).getBoolean(key, def);
	}
	public static void saveBooleanData(Context c, String key, boolean value){
		pref(c).edit().putBoolean(key, value).commit();
	}
	public static int loadIntData(Context c, String key){
		return loadIntData(c, key, 0);
	}
	public static int loadIntData(Context c, String key, int def){
		return pref(c).getInt(key, def);
	}
	public static void saveIntData(Context c, String key, int value){
		pref(c).edit().putInt(key, value).commit();
	}
	public static float loadFloatData(Context c, String key){
		return loadFloatData(c, key, 0f);
	}
	public static float loadFloatData(Context c, String key, float def){
		return pref(c).getFloat(key, def);
	}
	public static void saveFloatData(Context c, String key, float value){
		pref(c).edit().putFloat(key, value).commit();
	}
	public static String loadStringData(Context c, String key){
		return loadStringData(c, key, "");
	}
	public static String loadStringData(Context c, String key, String def){
		return pref(c).getString(key, def);
	}
	public static void saveStringData(Context c, String key, String value){
		pref(c).edit().putString(key, value).commit();
	}
}
