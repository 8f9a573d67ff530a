/* Stand-in for Eclipse CDO's CDOServerUtil (CDO is not served by Maven Central): puts a repository into a container and lets clients open sessions on it over the "cdo" protocol. */
package org.eclipse.emf.cdo.server;

import org.eclipse.emf.cdo.internal.server.protocol.CDOServerProtocol;
import org.eclipse.net4j.util.container.IManagedContainer;
import org.eclipse.spi.net4j.ServerProtocolFactory;

public final class CDOServerUtil
{
	public static final String REPOSITORIES = "org.eclipse.emf.cdo.server.repositories";

	private CDOServerUtil()
	{
	}

	public static void addRepository(final IManagedContainer container, IRepository repository)
	{
		repository.activate();
		container.putElement(REPOSITORIES, "default", repository.getName(), repository);
		if (container.getFactory(org.eclipse.net4j.connector.Connector.SERVER_PROTOCOLS, CDOServerProtocol.TYPE) == null)
		{
			container.registerFactory(new ServerProtocolFactory(CDOServerProtocol.TYPE)
			{
				public Object create(String description)
				{
					return new CDOServerProtocol(container);
				}
			});
		}
	}
}
