/* Stand-in for Eclipse Net4j's plug-in container set-up (Net4j is not served by Maven Central). */
package org.eclipse.net4j.util.container;

import org.eclipse.emf.cdo.net4j.CDONet4jUtil;
import org.eclipse.net4j.Net4jUtil;
import org.eclipse.net4j.tcp.TCPUtil;

final class PluginContainerHolder
{
	private PluginContainerHolder()
	{
	}

	static IManagedContainer create()
	{
		IManagedContainer container = ContainerUtil.createContainer();
		Net4jUtil.prepareContainer(container);
		TCPUtil.prepareContainer(container);
		CDONet4jUtil.prepareContainer(container);
		container.activate();
		return container;
	}
}
