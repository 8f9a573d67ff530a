package com.zentaria.util.classes;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypted streams of designs. Keys are derived from a pass key; the encrypted contents
 * themselves are neither written nor read by this program: encrypt and decrypt refuse with an
 * IllegalStateException.
 */
public final class StreamEncryption {

	private static final String REFUSED = "Encrypted content cannot be read or written";

	private StreamEncryption() {
	}

	/** An AES key of the given length (bits) derived from the pass key (none: the empty one). */
	public static SecretKeySpec createKey(String passkey, int bits) {
		try {
			PBEKeySpec spec = new PBEKeySpec((passkey != null ? passkey : "").toCharArray(), "zentaria".getBytes(java.nio.charset.StandardCharsets.UTF_8), 65536, bits);
			byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
			return new SecretKeySpec(key, "AES");
		} catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
			throw new IllegalStateException(e);
		}
	}

	public static InputStream decrypt(InputStream in, SecretKeySpec key) {
		throw new IllegalStateException(REFUSED);
	}

	public static OutputStream encrypt(OutputStream out, SecretKeySpec key) {
		throw new IllegalStateException(REFUSED);
	}
}
