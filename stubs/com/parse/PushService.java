// Stand-in for Parse's push service: keeps the callback and channels, receives nothing.
package com.parse;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushService {

	static Class<? extends Activity> defaultCallback;
	static Map<String, Class<? extends Activity>> channels = new HashMap<String, Class<? extends Activity>>();

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		defaultCallback = cls;
	}

	public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
		channels.put(channel, cls);
	}
}
