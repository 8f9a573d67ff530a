/* Stand-in for Eclipse Net4j's SecurityUtil (Net4j is not served by Maven Central): password-based encryption with javax.crypto. */
package org.eclipse.net4j.util.security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public final class SecurityUtil
{
	public static final String PBE_WITH_MD5_AND_DES = "PBEWithMD5AndDES";

	public static final byte[] DEFAULT_SALT = { (byte) 0xc7, (byte) 0x73, (byte) 0x21, (byte) 0x8c, (byte) 0x7e, (byte) 0xc8, (byte) 0xee, (byte) 0x99 };

	public static final int DEFAULT_ITERATION_COUNT = 20;

	private SecurityUtil()
	{
	}

	public static byte[] encrypt(byte[] data, char[] password, String algorithmName, byte[] salt, int count) throws Exception
	{
		SecretKey key = SecretKeyFactory.getInstance(algorithmName).generateSecret(new PBEKeySpec(password));
		Cipher cipher = Cipher.getInstance(algorithmName);
		cipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(salt, count));
		return cipher.doFinal(data);
	}
}
