/* Stand-in for Eclipse CDO's server-side ISession (CDO is not served by Maven Central): a client session open on a repository. */
package org.eclipse.emf.cdo.server;

public interface ISession
{
	public int getSessionID();

	public String getUserID();
}
