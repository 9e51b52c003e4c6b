// Stand-in for jp.hishidama.zip's ZipEntry: one entry of a zip4j archive.
package jp.hishidama.zip;

import net.lingala.zip4j.model.FileHeader;

public class ZipEntry {

	final FileHeader header;

	ZipEntry(FileHeader header) {
		this.header = header;
	}

	public String getName() {
		return header.getFileName();
	}
}
