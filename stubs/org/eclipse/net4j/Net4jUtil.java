/* Stand-in for Eclipse Net4j's Net4jUtil (Net4j is not served by Maven Central): registers the in-JVM acceptor and connector factories. */
package org.eclipse.net4j;

import org.eclipse.net4j.connector.Connector;
import org.eclipse.net4j.jvm.JVMConnector;
import org.eclipse.net4j.util.container.IManagedContainer;
import org.eclipse.net4j.util.factory.Factory;
import org.eclipse.net4j.util.lifecycle.Lifecycle;

public final class Net4jUtil
{
	private Net4jUtil()
	{
	}

	public static void prepareContainer(final IManagedContainer container)
	{
		container.registerFactory(new Factory(Connector.ACCEPTORS, "jvm")
		{
			public Object create(String description)
			{
				// in-JVM connectors need no listening side
				return new Lifecycle();
			}
		});
		container.registerFactory(new Factory(Connector.CONNECTORS, "jvm")
		{
			public Object create(String description)
			{
				return new JVMConnector(container);
			}
		});
	}
}
