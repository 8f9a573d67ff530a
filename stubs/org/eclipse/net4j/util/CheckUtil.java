/* Stand-in for Eclipse Net4j's CheckUtil (Net4j is not served by Maven Central). */
package org.eclipse.net4j.util;

public final class CheckUtil
{
	private CheckUtil()
	{
	}

	public static void checkState(boolean expression, String message)
	{
		if (!expression)
			throw new IllegalStateException(message);
	}

	public static void checkState(Object object, String message)
	{
		if (object == null)
			throw new IllegalStateException(message);
	}
}
