/* Stand-in for Eclipse CDO's Net4j session (CDO is not served by Maven Central): a session over a Net4j connector. */
package org.eclipse.emf.cdo.net4j;

import org.eclipse.net4j.connector.IConnector;

public interface CDOSession extends org.eclipse.emf.cdo.session.CDOSession
{
	public IConnector getConnector();
}
