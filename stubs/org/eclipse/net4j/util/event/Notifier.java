/* Stand-in for Eclipse Net4j's Notifier (Net4j is not served by Maven Central): keeps listeners and sends events to them. */
package org.eclipse.net4j.util.event;

import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.net4j.util.lifecycle.Lifecycle;

public class Notifier extends Lifecycle
{
	private final CopyOnWriteArrayList<IListener> listeners = new CopyOnWriteArrayList<IListener>();

	public void addListener(IListener listener)
	{
		listeners.add(listener);
	}

	public void removeListener(IListener listener)
	{
		listeners.remove(listener);
	}

	public void fireEvent(IEvent event)
	{
		for (IListener listener : listeners)
			listener.notifyEvent(event);
	}
}
