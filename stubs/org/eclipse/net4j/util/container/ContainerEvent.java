/* Stand-in for Eclipse Net4j's container events (Net4j is not served by Maven Central): an element was added to or removed from a container. */
package org.eclipse.net4j.util.container;

import org.eclipse.net4j.util.event.IEvent;

public class ContainerEvent<E> implements IEvent
{
	private final IContainer<E> container;
	private final E element;
	private final boolean added;

	public ContainerEvent(IContainer<E> container, E element, boolean added)
	{
		this.container = container;
		this.element = element;
		this.added = added;
	}

	public IContainer<E> getSource()
	{
		return container;
	}

	public E getElement()
	{
		return element;
	}

	public boolean isAdded()
	{
		return added;
	}
}
