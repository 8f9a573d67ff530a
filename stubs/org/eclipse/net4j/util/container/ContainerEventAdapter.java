/* Stand-in for Eclipse Net4j's ContainerEventAdapter (Net4j is not served by Maven Central): calls onAdded/onRemoved for container events. */
package org.eclipse.net4j.util.container;

import org.eclipse.net4j.util.event.IEvent;
import org.eclipse.net4j.util.event.IListener;

public class ContainerEventAdapter<E> implements IListener
{
	@SuppressWarnings("unchecked")
	public void notifyEvent(IEvent event)
	{
		if (event instanceof ContainerEvent)
		{
			ContainerEvent<E> e = (ContainerEvent<E>) event;
			if (e.isAdded())
				onAdded(e.getSource(), e.getElement());
			else
				onRemoved(e.getSource(), e.getElement());
		}
	}

	protected void onAdded(IContainer<E> container, E element)
	{
	}

	protected void onRemoved(IContainer<E> container, E element)
	{
	}
}
