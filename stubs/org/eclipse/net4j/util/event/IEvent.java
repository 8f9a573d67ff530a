/* Stand-in for Eclipse Net4j's IEvent (Net4j is not served by Maven Central). */
package org.eclipse.net4j.util.event;

public interface IEvent
{
	public Object getSource();
}
