// Stand-in for jp.hishidama.zip's ZipFile (password zips, named encoding), handing on to zip4j.
package jp.hishidama.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lingala.zip4j.model.FileHeader;

public class ZipFile {

	private final net.lingala.zip4j.ZipFile zip;

	/** encoding decodes the entry names. */
	public ZipFile(File file, String encoding) {
		zip = new net.lingala.zip4j.ZipFile(file);
		zip.setCharset(Charset.forName(encoding));
	}

	/** The bytes go to zip4j unchanged: one char per byte, no UTF-8 step. */
	public void setPassword(byte[] password) {
		zip.setUseUtf8CharsetForPasswords(false);
		zip.setPassword(new String(password, Charset.forName("ISO-8859-1")).toCharArray());
	}

	/** Nothing to set: zip4j checks each entry's CRC at its end. */
	public void setCheckCrc(boolean b) {
	}

	public Iterator<ZipEntry> getEntriesIterator() throws IOException {
		List<ZipEntry> list = new ArrayList<ZipEntry>();
		for (FileHeader h : zip.getFileHeaders()) {
			list.add(new ZipEntry(h));
		}
		return list.iterator();
	}

	public InputStream getInputStream(ZipEntry entry) throws IOException {
		return zip.getInputStream(entry.header);
	}

	public void close() throws IOException {
		zip.close();
	}
}
