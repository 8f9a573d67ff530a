/* Stand-in for Eclipse Net4j's IPluginContainer (Net4j is not served by Maven Central): the container shared inside the platform, with the Net4j, TCP and CDO client factories. */
package org.eclipse.net4j.util.container;

public interface IPluginContainer extends IManagedContainer
{
	public static final IManagedContainer INSTANCE = PluginContainerHolder.create();
}
