/* Stand-in for Eclipse Net4j's IConnector (Net4j is not served by Maven Central): one end of a connection that carries protocol channels. */
package org.eclipse.net4j.connector;

import org.eclipse.net4j.util.lifecycle.ILifecycle;

public interface IConnector extends ILifecycle
{
	public boolean waitForConnection(long timeout);
}
