// Stand-in for jp.hishidama.zip's ZipFile (password zips, named encoding), handing on to zip4j.
package jp.hishidama.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.Zip4jConfig;

public class ZipFile {

	private final net.lingala.zip4j.ZipFile zip;
	private final File file;
	private char[] password;

	/** encoding decodes the entry names. */
	public ZipFile(File file, String encoding) {
		this.file = file;
		zip = new net.lingala.zip4j.ZipFile(file);
		zip.setCharset(Charset.forName(encoding));
	}

	/** One char per byte; getInputStream decrypts with these bytes, with no UTF-8 step. */
	public void setPassword(byte[] password) {
		this.password = new String(password, Charset.forName("ISO-8859-1")).toCharArray();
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
		// zip4j's own getInputStream always encodes the password as UTF-8.
		FileInputStream in = new FileInputStream(file);
		in.getChannel().position(entry.header.getOffsetLocalHeader());
		ZipInputStream zin = new ZipInputStream(in, password, new Zip4jConfig(zip.getCharset(), zip.getBufferSize(), false));
		zin.getNextEntry(entry.header, false);
		return zin;
	}

	public void close() throws IOException {
		zip.close();
	}
}
