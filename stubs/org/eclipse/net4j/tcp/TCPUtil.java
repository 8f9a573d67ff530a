/* Stand-in for Eclipse Net4j's TCPUtil (Net4j is not served by Maven Central): factories for TCP acceptors ("address:port") and connectors ("host:port"). */
package org.eclipse.net4j.tcp;

import org.eclipse.net4j.connector.Connector;
import org.eclipse.net4j.util.container.IManagedContainer;
import org.eclipse.net4j.util.factory.Factory;

public final class TCPUtil
{
	private TCPUtil()
	{
	}

	/**
	 * A description without a port makes parseInt fail here, unlike Net4j, whose TCP factories
	 * fall back to a default port.
	 */
	private static int port(String description)
	{
		return Integer.parseInt(description.substring(description.lastIndexOf(':') + 1).trim());
	}

	private static String host(String description)
	{
		int colon = description.lastIndexOf(':');
		return colon < 0 ? description : description.substring(0, colon);
	}

	public static void prepareContainer(final IManagedContainer container)
	{
		container.registerFactory(new Factory(Connector.ACCEPTORS, "tcp")
		{
			public Object create(String description)
			{
				return new TCPAcceptor(container, host(description), port(description));
			}
		});
		container.registerFactory(new Factory(Connector.CONNECTORS, "tcp")
		{
			public Object create(String description)
			{
				return new TCPConnector(container, host(description), port(description));
			}
		});
	}

	public static ITCPConnector getConnector(IManagedContainer container, String description)
	{
		return (ITCPConnector) container.getElement(Connector.CONNECTORS, "tcp", description);
	}
}
