// Stand-in for Parse's installation record: saving keeps it here, sends nothing.
package com.parse;

public class ParseInstallation {

	private static final ParseInstallation current = new ParseInstallation();
	boolean saved;

	public static ParseInstallation getCurrentInstallation() {
		return current;
	}

	public void saveInBackground() {
		saved = true;
	}
}
