package com.zentaria.util.methods;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.zentaria.util.exceptions.FlException;

import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipFile;

/** Reading entries of zip archives. */
public final class ZipEntryReader {

	private ZipEntryReader() {
	}

	public static byte[] readBytes(ZipFile zip, ZipEntry entry) throws IOException {
		try (InputStream in = zip.getInputStream(entry)) {
			return in.readAllBytes();
		}
	}

	public static byte[] readEntryBytes(ZipFile zip, ZipEntry entry) throws IOException {
		return readBytes(zip, entry);
	}

	/** Writes the entry to a file of the same (path) name in the folder and returns the file. */
	public static File extract(ZipFile zip, ZipEntry entry, String dir) throws IOException {
		File out = new File(dir, entry.getName());
		if (!out.getCanonicalFile().toPath().startsWith(new File(dir).getCanonicalFile().toPath()))
			throw new IOException("Entry outside target folder: " + entry.getName());
		if (out.getParentFile() != null)
			out.getParentFile().mkdirs();
		try (InputStream in = zip.getInputStream(entry)) {
			FlFileUtil.copyStreamToFile(in, out);
		}
		return out;
	}

	/** The named entry of the archive as a temporary file; null when there is no such entry. */
	public static File extract(String archive, String entryName) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(archive);
			ZipEntry e = zip.getEntry(entryName);
			if (e == null)
				return null;
			String n = new File(entryName).getName();
			int dot = n.lastIndexOf('.');
			File out = File.createTempFile("entry", dot < 0 ? null : n.substring(dot));
			out.deleteOnExit();
			try (InputStream in = zip.getInputStream(e)) {
				FlFileUtil.copyStreamToFile(in, out);
			}
			return out;
		} catch (IOException e) {
			throw new FlException("Failed_to_read_X#" + archive, e);
		} finally {
			if (zip != null)
				try {
					zip.close();
				} catch (IOException e) {
					// the entry is read; a failed close changes nothing for the caller
				}
		}
	}

	public static File extractEntry(String archive, String entryName) {
		return extract(archive, entryName);
	}
}
