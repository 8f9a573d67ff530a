package com.zentaria.clientserver.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Turns a password into the form that is stored and sent: the hexadecimal SHA-256 digest of its
 * UTF-8 bytes, so the plain password is kept nowhere.
 */
public final class SecurityUtil
{
	public static final SecurityUtil INSTANCE = new SecurityUtil();

	private SecurityUtil()
	{
	}

	public char[] encrypt(char[] password)
	{
		ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(password));
		byte[] data = Arrays.copyOf(bytes.array(), bytes.limit());
		Arrays.fill(bytes.array(), (byte) 0);
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
			char[] hex = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++)
			{
				hex[2 * i] = Character.forDigit((digest[i] >> 4) & 0xf, 16);
				hex[2 * i + 1] = Character.forDigit(digest[i] & 0xf, 16);
			}
			return hex;
		}
		catch (NoSuchAlgorithmException ex)
		{
			throw new IllegalStateException(ex);
		}
		finally
		{
			Arrays.fill(data, (byte) 0);
		}
	}
}
