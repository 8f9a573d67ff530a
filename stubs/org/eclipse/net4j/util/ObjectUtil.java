/* Stand-in for Eclipse Net4j's ObjectUtil (Net4j is not served by Maven Central). */
package org.eclipse.net4j.util;

public final class ObjectUtil
{
	private ObjectUtil()
	{
	}

	public static boolean equals(Object o1, Object o2)
	{
		return o1 == null ? o2 == null : o1.equals(o2);
	}
}
