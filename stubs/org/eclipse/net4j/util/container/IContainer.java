/* Stand-in for Eclipse Net4j's IContainer (Net4j is not served by Maven Central): holds elements and tells listeners about added and removed ones. */
package org.eclipse.net4j.util.container;

import org.eclipse.net4j.util.event.IListener;

public interface IContainer<E>
{
	public E[] getElements();

	public boolean isEmpty();

	public void addListener(IListener listener);

	public void removeListener(IListener listener);
}
