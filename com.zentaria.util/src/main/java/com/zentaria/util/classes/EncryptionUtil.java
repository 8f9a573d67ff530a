package com.zentaria.util.classes;

import java.io.InputStream;

/**
 * Encrypted model and design files. Their contents are not read by this program: every call
 * refuses with an IllegalStateException.
 */
public final class EncryptionUtil {

	private static final String REFUSED = "Encrypted content cannot be read";

	private EncryptionUtil() {
	}

	public static InputStream decrypt(InputStream in) {
		throw new IllegalStateException(REFUSED);
	}

	public static InputStream decryptStream(InputStream in, String passkey) {
		throw new IllegalStateException(REFUSED);
	}

	public static boolean isEncrypted(byte[] header, String passkey) {
		throw new IllegalStateException(REFUSED);
	}
}
