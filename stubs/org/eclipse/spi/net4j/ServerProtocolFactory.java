/* Stand-in for Eclipse Net4j's ServerProtocolFactory (Net4j is not served by Maven Central): makes the protocol for a channel that a client opens. */
package org.eclipse.spi.net4j;

import org.eclipse.net4j.connector.Connector;
import org.eclipse.net4j.util.factory.Factory;

public abstract class ServerProtocolFactory extends Factory
{
	public ServerProtocolFactory(String type)
	{
		super(Connector.SERVER_PROTOCOLS, type);
	}
}
