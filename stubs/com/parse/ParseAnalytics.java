// Stand-in for Parse's analytics: keeps the opening intent, sends nothing.
package com.parse;

import android.content.Intent;

public class ParseAnalytics {

	static Intent lastOpened;

	public static void trackAppOpened(Intent intent) {
		lastOpened = intent;
	}
}
