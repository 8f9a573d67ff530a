/* Stand-in for Eclipse CDO's MEMStoreUtil (CDO is not served by Maven Central). */
package org.eclipse.emf.cdo.server.mem;

import org.eclipse.emf.cdo.server.IStore;

public final class MEMStoreUtil
{
	private MEMStoreUtil()
	{
	}

	public static IStore createMEMStore()
	{
		return new MEMStore();
	}
}
