/* Stand-in for Eclipse Net4j's managed container (Net4j is not served by Maven Central). */
package org.eclipse.net4j.util.container;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.net4j.util.factory.IFactory;
import org.eclipse.net4j.util.factory.ProductCreationException;
import org.eclipse.net4j.util.lifecycle.ILifecycle;
import org.eclipse.net4j.util.lifecycle.Lifecycle;
import org.eclipse.net4j.util.lifecycle.LifecycleUtil;

public class ManagedContainer extends Lifecycle implements IManagedContainer
{
	private final Map<String, IFactory> factories = new LinkedHashMap<String, IFactory>();
	private final Map<String, Object> elements = new LinkedHashMap<String, Object>();

	private static String key(String productGroup, String factoryType)
	{
		return productGroup + '\u0000' + factoryType;
	}

	public synchronized void registerFactory(IFactory factory)
	{
		factories.put(key(factory.getProductGroup(), factory.getType()), factory);
	}

	public synchronized IFactory getFactory(String productGroup, String factoryType)
	{
		return factories.get(key(productGroup, factoryType));
	}

	/** Returns the element made before for these keys, or makes, activates and keeps a new one. */
	public synchronized Object getElement(String productGroup, String factoryType, String description)
	{
		String key = key(productGroup, factoryType) + '\u0000' + description;
		Object element = elements.get(key);
		if (element == null)
		{
			IFactory factory = getFactory(productGroup, factoryType);
			if (factory == null)
				throw new ProductCreationException("No factory for " + productGroup + "/" + factoryType);
			element = factory.create(description);
			if (element instanceof ILifecycle)
				((ILifecycle) element).activate();
			elements.put(key, element);
		}
		return element;
	}

	public synchronized void putElement(String productGroup, String factoryType, String description, Object element)
	{
		elements.put(key(productGroup, factoryType) + '\u0000' + description, element);
	}

	public synchronized Object removeElement(String productGroup, String factoryType, String description)
	{
		Object element = elements.remove(key(productGroup, factoryType) + '\u0000' + description);
		LifecycleUtil.deactivate(element);
		return element;
	}

	@Override
	protected void doDeactivate() throws Exception
	{
		List<Object> list;
		synchronized (this)
		{
			list = new ArrayList<Object>(elements.values());
			elements.clear();
		}
		for (Object element : list)
			LifecycleUtil.deactivate(element);
	}
}
