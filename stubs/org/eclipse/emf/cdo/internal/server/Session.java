/* Stand-in for Eclipse CDO's server Session (CDO is not served by Maven Central). */
package org.eclipse.emf.cdo.internal.server;

import org.eclipse.emf.cdo.server.ISession;

public class Session implements ISession
{
	private final int sessionID;
	private final String userID;

	public Session(int sessionID, String userID)
	{
		this.sessionID = sessionID;
		this.userID = userID;
	}

	public int getSessionID()
	{
		return sessionID;
	}

	public String getUserID()
	{
		return userID;
	}
}
