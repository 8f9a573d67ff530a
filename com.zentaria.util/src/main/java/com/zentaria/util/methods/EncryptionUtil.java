package com.zentaria.util.methods;

import com.zentaria.util.exceptions.FlException;

/** Encrypted model content. Such content is not supported in this build: it is neither read nor written. */
public final class EncryptionUtil {

	private EncryptionUtil() {
	}

	public static String decrypt(String value, int key) {
		throw new FlException("Encrypted_content_is_not_supported");
	}

	public static String encrypt(String value, int key) {
		throw new FlException("Encrypted_content_is_not_supported");
	}
}
