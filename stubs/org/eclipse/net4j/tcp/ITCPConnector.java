/* Stand-in for Eclipse Net4j's ITCPConnector (Net4j is not served by Maven Central). */
package org.eclipse.net4j.tcp;

import org.eclipse.net4j.connector.IConnector;

public interface ITCPConnector extends IConnector
{
	public String getHost();

	public int getPort();
}
