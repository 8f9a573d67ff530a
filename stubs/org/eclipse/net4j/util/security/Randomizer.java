/* Stand-in for Eclipse Net4j's Randomizer (Net4j is not served by Maven Central): random strings and bytes from a SecureRandom. */
package org.eclipse.net4j.util.security;

import java.security.SecureRandom;

import org.eclipse.net4j.util.lifecycle.Lifecycle;

public class Randomizer extends Lifecycle
{
	private SecureRandom random;

	@Override
	protected void doActivate() throws Exception
	{
		random = new SecureRandom();
	}

	public String nextString(int length, String alphabet)
	{
		StringBuilder builder = new StringBuilder(length);
		for (int i = 0; i < length; i++)
			builder.append(alphabet.charAt(random.nextInt(alphabet.length())));
		return builder.toString();
	}

	public void nextBytes(byte[] bytes)
	{
		random.nextBytes(bytes);
	}
}
