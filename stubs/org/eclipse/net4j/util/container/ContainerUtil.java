/* Stand-in for Eclipse Net4j's ContainerUtil (Net4j is not served by Maven Central). */
package org.eclipse.net4j.util.container;

public final class ContainerUtil
{
	private ContainerUtil()
	{
	}

	public static IManagedContainer createContainer()
	{
		return new ManagedContainer();
	}
}
