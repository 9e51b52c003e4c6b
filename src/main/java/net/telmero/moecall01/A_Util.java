/*
 * Helpers for add-on detection, layout margins for a 640x960 design, and naming or deleting the
 * media files kept for each pattern in the files directory. The pattern number comes from the
 * stored "use_pattern" value, default 0, so the name and delete helpers act on whichever pattern
 * is current when called.
 */
package net.telmero.moecall01;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.List;

public class A_Util {

	public static boolean check_and_write_addon_flg(Context c, String findname){
		boolean ret_flg = false;

		PackageManager packageManager = c.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> appInfo = packageManager.queryIntentActivities(mainIntent, 0);

        if (appInfo != null)
        {
            for (ResolveInfo app : appInfo)
            {
              String srcname = app.activityInfo.packageName;

              // Matches by prefix, so any launcher app whose package starts with findname counts;
              // the first match ends the scan.
              if(srcname.startsWith(findname)){
            	  ret_flg = true;
            	  break;
              }
            }
        }
		return ret_flg;
	}
	/**
	 * Scales by the larger factor, so the layout covers the window: 720x1280 gives magnification
	 * 1.333 and (720 - 853.3) / 2, truncated to -66.
	 */
	public static int get_x_margin(float win_width, float win_height){
		float mag_x = win_width / 640.0f;
		float mag_y = win_height / 960.0f;
		float magnification = mag_x < mag_y ? mag_y : mag_x;
		return (int)((win_width - (640.0f * magnification)) / 2);
	}
	/**
	 * Scales by the smaller factor, so the layout fits: 720x1280 gives 1.125 and a margin of 1280
	 * - 1080 = 200, the whole leftover rather than half.
	 */
	public static int get_y_margin(float win_width, float win_height){
		float mag_x = win_width / 640.0f;
		float mag_y = win_height / 960.0f;
		float magnification = mag_x < mag_y ? mag_x : mag_y;
		return (int)(win_height - (960.0f * magnification));
	}
	public static String get_voice_name(Context c){
		int now_use_pattern = A_Data.loadIntData(c, "use_pattern", 0);
		String voice_name = "original_" + now_use_pattern + ".3gp";
		return voice_name;
	}
	public static String get_image_name(Context c, int no){
		int now_use_pattern = A_Data.loadIntData(c, "use_pattern", 0);
		String image_name = "original_background_" + now_use_pattern + "_" + no + ".png";
		return image_name;
	}
	public static void clean_image_and_voice(Context c){
		// Background images for the current pattern are numbered 0 to 3.
		for(int i=0;i<4;i++){
			String image_name = A_Util.get_image_name(c, i);
			File file = new File(c.getFilesDir().toString() + "/" + image_name);
			A_File.deleteFile(file);
		}
		File f = new File(c.getFilesDir().toString() + "/" + A_Util.get_voice_name(c));
		A_File.deleteFile(f);
		File thm = new File(c.getFilesDir() + "/thm_" + A_Util.get_image_name(c, 0));
		A_File.deleteFile(thm);
		int now_use_pattern = A_Data.loadIntData(c, "use_pattern", 0);
		A_Data.saveStringData(c, "wall_name" + now_use_pattern, null);
	}
}
