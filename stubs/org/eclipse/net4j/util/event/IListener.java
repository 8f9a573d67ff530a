/* Stand-in for Eclipse Net4j's IListener (Net4j is not served by Maven Central). */
package org.eclipse.net4j.util.event;

public interface IListener
{
	public void notifyEvent(IEvent event);
}
