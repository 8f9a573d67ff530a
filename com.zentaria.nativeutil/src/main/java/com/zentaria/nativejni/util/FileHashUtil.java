package com.zentaria.nativejni.util;

import com.zentaria.util.exceptions.FlException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash of the contents of a file, used as a cache key of imported files.
 */
public class FileHashUtil {

	/**
	 * Returns the first 8 bytes of the SHA-256 digest of the file's contents.
	 */
	public static long getFileHash(String path) {
		try (InputStream in = new FileInputStream(path)) {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				digest.update(buffer, 0, n);
			byte[] d = digest.digest();
			long hash = 0;
			for (int i = 0; i < 8; i++)
				hash = (hash << 8) | (d[i] & 0xff);
			return hash;
		} catch (IOException | NoSuchAlgorithmException e) {
			throw new FlException(e);
		}
	}
}
