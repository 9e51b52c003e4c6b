/*
 * Removes a file, returning false when it was absent or could not be deleted.
 */
package net.telmero.moecall01;

import java.io.File;

public class A_File {
	/** Deletes the file when it is there. */
	public static boolean deleteFile(File file){
		return file.exists() && file.delete();
	}
}
