package com.zentaria.util.classes;

import java.util.UUID;

/**
 * Unique keys, such as the key a saved file is stored under.
 */
public final class KeyUtil {

	private KeyUtil() {
	}

	/** A new random key of 32 hexadecimal digits. */
	public static String generateKey() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
