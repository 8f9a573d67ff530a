/* Stand-in for Eclipse CDO's CDONet4jUtil (CDO is not served by Maven Central). */
package org.eclipse.emf.cdo.net4j;

import org.eclipse.net4j.util.container.IManagedContainer;

public final class CDONet4jUtil
{
	private CDONet4jUtil()
	{
	}

	public static CDOSessionConfiguration createSessionConfiguration()
	{
		return new CDOSessionConfiguration();
	}

	/** Client sessions open their "cdo" channel themselves, so there is no factory to register. */
	public static void prepareContainer(IManagedContainer container)
	{
	}
}
