/* Stand-in for Eclipse Net4j's IManagedContainer (Net4j is not served by Maven Central): makes and keeps elements (acceptors, connectors, protocols, repositories) by product group, factory type and description. */
package org.eclipse.net4j.util.container;

import org.eclipse.net4j.util.factory.IFactory;
import org.eclipse.net4j.util.lifecycle.ILifecycle;

public interface IManagedContainer extends ILifecycle
{
	public void registerFactory(IFactory factory);

	public IFactory getFactory(String productGroup, String factoryType);

	public Object getElement(String productGroup, String factoryType, String description);

	public void putElement(String productGroup, String factoryType, String description, Object element);

	public Object removeElement(String productGroup, String factoryType, String description);
}
