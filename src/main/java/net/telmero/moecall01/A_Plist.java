/*
 * Loads a property-list file from the app's private files directory into a Map and reads typed
 * values from such maps, substituting a default when a key is absent.
 */
package net.telmero.moecall01;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import xmlwise.Plist;
import xmlwise.XmlParseException;

public class A_Plist {
	public static Map read_plist(Context c, String plist){
		Map ret_plist = null;
		// The name is resolved against getFilesDir(), so the file must already exist there.
		String dst = c.getFilesDir() + "/" + plist;
		try {
			ret_plist = Plist.load(dst);
		} catch (XmlParseException e) {
			e.printStackTrace();
		} catch (IOException e){
			e.printStackTrace();
		}
		// Stays null when parsing or reading fails, so callers get null rather than an exception.
		return ret_plist;
	}
	public static ArrayList getArray(Map plist, String key){
		return (ArrayList)plist.get(key);
	}
	public static ArrayList getArray(Map plist, int index){
		return (ArrayList)plist.get(index);
	}
	public static String getString(Map plist, String key){
		String p_str = (String)plist.get(key);
		if(p_str == null){
			p_str = "";
		}
		return p_str;
	}
	public static String getString(Map plist, String key, String default_str){
		String p_str = (String)plist.get(key);
		if(p_str == null){
			p_str = default_str;
		}
		return p_str;
	}
	public static Integer getInteger(Map plist, String key){
		// Numbers are expected to be stored as strings: a missing key gives 0, and non-numeric
		// text makes parseInt throw NumberFormatException.
		String p_str = (String)plist.get(key);
		if(p_str == null){
			return 0;
		}
		return Integer.parseInt(p_str);
	}
	public static Integer getInteger(Map plist, String key, int default_no){
		String p_str = (String)plist.get(key);
		if(p_str == null){
			return default_no;
		}
		return Integer.parseInt(p_str);
	}
	public static Boolean getBoolean(Map plist, String key){
		String p_str = (String)plist.get(key);
		if(p_str == null){
			return false;
		}
		// parseBoolean gives true only for "true" in any letter case; any other text gives false.
		return Boolean.parseBoolean(p_str);
	}
}
