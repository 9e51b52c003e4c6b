/*
 * Holds the call game's stored preference keys, call intervals, level thresholds and dialog texts.
 * set_level turns the love count into a level and tracks the highest level reached. The three
 * voice pickers choose a clip from the voicelist of voicecollection.plist by stored level, clip
 * kind and add-on ownership. The pickers read the level from DEF_LV_COUNT, so they follow the last
 * set_level call.
 */
package net.telmero.moecall01;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Keys and rules of the call game.
 */
public class A_Moecall {

	// stored keys
	public static final String DEF_CALLTIME = "call_time";
	public static final String DEF_RECEIVENOT_FLG = "receive_not_flg";
	public static final String DEF_RECEIVER_FLG = "receiver_flg";
	public static final String DEF_CALL_NOTFLG = "call_not_flg";
	public static final String DEF_CALL_HALFWAYFLG = "call_halfway_flg";
	public static final String DEF_CALLRECEIVECOUNT = "call_receive_count";
	public static final String DEF_ADDON_FLG = "addon_flg";
	public static final String DEF_LOVE_COUNT = "love_count";
	public static final String DEF_LV_COUNT = "lv_count";
	public static final String DEF_LVCHK = "lv_check";
	public static final String DEF_MENU_HALF = "menu_half";
	public static final String DEF_TWITTER_ON = "twitter_on";

	// seconds between incoming calls, slider positions 1 to 5
	public static final float DEF_CALL_TIME_LITTLE = 60.0f;
	public static final float DEF_CALL_TIME_MIDLITTLE = 40.0f;
	public static final float DEF_CALL_TIME_MIDDLE = 20.0f;
	public static final float DEF_CALL_TIME_MIDLARGE = 10.0f;
	public static final float DEF_CALL_TIME_LARGE = 5.0f;

	// levels and the love that reaches them
	public static final int DEF_LV_1 = 1;
	public static final int DEF_LV_2 = 2;
	public static final int DEF_LV_3 = 3;
	public static final int DEF_LV1_COUNT = 30;
	public static final int DEF_LV2_COUNT = 80;
	public static final int DEF_LV3_COUNT = 150;

	// texts
	public static final String DEF_LV0_MESSAGE = "普通";
	public static final String DEF_LV1_MESSAGE = "好感";
	public static final String DEF_LV2_MESSAGE = "喜欢";
	public static final String DEF_LV3_MESSAGE = "病娇";
	public static final String DEF_FST_LV_MSG_0 = "好感度升级了！";
	public static final String DEF_FST_LV_MSG_1 = "她对你的好感升级了。要发推告诉大家吗？";
	public static final String DEF_NOT_LV_MSG_0 = "还不能选择";
	public static final String DEF_NOT_LV_MSG_1 = "还没有达到这个等级。";
	public static final String DEF_NOT_ADDON_MSG_0 = "需要完整版";
	public static final String DEF_NOT_ADDON_MSG_1 = "这个等级需要购买完整版。";
	public static final String DEF_CHG_LV_MSG_0 = "等级已变更";
	public static final String DEF_CHG_LV_MSG_1 = "已切换到所选的等级。";

	/**
	 * One generator shared by every pick.
	 */
	private static final Random random = new Random();

	/**
	 * Stores the level that love reaches. Returns true only when it is above the highest level
	 * reached so far, which is then stored too.
	 */
	public static boolean set_level(Context c, int love){
		// Below DEF_LV1_COUNT the level stays 0; the checks run from the highest threshold down,
		// so each love value lands in exactly one band.
		int level = 0;
		if(love >= DEF_LV3_COUNT){
			level = DEF_LV_3;
		}else if(love >= DEF_LV2_COUNT){
			level = DEF_LV_2;
		}else if(love >= DEF_LV1_COUNT){
			level = DEF_LV_1;
		}
		// Stored even when lower than before, so a falling love count also lowers the voices
		// picked. Example: love 85 gives level 2, and with lv_check at 1 the method returns true
		// and sets lv_check to 2; a later call with love 40 stores level 1 and returns false.
		A_Data.saveIntData(c, DEF_LV_COUNT, level);
		if(level > A_Data.loadIntData(c, DEF_LVCHK)){
			A_Data.saveIntData(c, DEF_LVCHK, level);
			return true;
		}
		return false;
	}

	public static int setReceiveVoice(Context c){
		return pick_voice(c, "_tel_");
	}
	public static int setCatchVoice(Context c){
		return pick_voice(c, "_call_");
	}
	public static int setRusuVoice(Context c){
		return pick_voice(c, "_rusu_");
	}

	/**
	 * A random index into voicelist of a voice of the current level and kind. Add-on voices count
	 * only once the add-on is bought.
	 */
	private static int pick_voice(Context c, String kind){
		// For level 2 and "_tel_" the prefix is "lv2_tel_", so only paths starting with it match.
		String prefix = "lv" + A_Data.loadIntData(c, DEF_LV_COUNT) + kind;
		boolean addon = A_Data.loadBooleanData(c, DEF_ADDON_FLG);
		List voicelist = (List) A_Plist.read_plist(c, "voicecollection.plist").get("voicelist");
		List<Integer> found = new ArrayList<Integer>();
		for(int i=0;i<voicelist.size();i++){
			Map voice = (Map) voicelist.get(i);
			if(A_Plist.getString(voice, "path").startsWith(prefix)
					&& (addon || A_Plist.getInteger(voice, "addFlg") != 1)){
				found.add(i);
			}
		}
		// The result is the voicelist index, not the position in found. At least one match is
		// needed, because nextInt(0) throws IllegalArgumentException.
		return found.get(random.nextInt(found.size()));
	}
}
