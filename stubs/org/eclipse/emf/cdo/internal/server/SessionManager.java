/*
 * Stand-in for Eclipse CDO's server SessionManager (CDO is not served by Maven Central). A client proves
 * its password by encrypting the random challenge of its protocol; the user manager encrypts the same
 * challenge with the stored password and both must match.
 */
package org.eclipse.emf.cdo.internal.server;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.emf.cdo.internal.server.protocol.CDOServerProtocol;
import org.eclipse.emf.cdo.server.ISession;
import org.eclipse.emf.cdo.server.ISessionManager;
import org.eclipse.net4j.util.container.ContainerEvent;
import org.eclipse.net4j.util.event.Notifier;
import org.eclipse.net4j.util.security.IUserManager;
import org.eclipse.net4j.util.security.SecurityUtil;

public class SessionManager extends Notifier implements ISessionManager
{
	private IUserManager userManager;
	private final List<ISession> sessions = new ArrayList<ISession>();
	private final AtomicInteger nextSessionID = new AtomicInteger();

	public IUserManager getUserManager()
	{
		return userManager;
	}

	public void setUserManager(IUserManager userManager)
	{
		this.userManager = userManager;
	}

	/** Returns the id of the user whose response to the challenge is right; without a user manager, no user is checked. */
	protected String authenticateUser(CDOServerProtocol protocol) throws SecurityException
	{
		if (userManager == null)
			return protocol.getUserID();
		String userID = protocol.getUserID();
		byte[] response = protocol.getResponse();
		if (userID == null || response == null)
			throw new SecurityException("No credentials given");
		byte[] expected = userManager.encrypt(userID, protocol.getChallenge(), SecurityUtil.PBE_WITH_MD5_AND_DES, SecurityUtil.DEFAULT_SALT, SecurityUtil.DEFAULT_ITERATION_COUNT);
		if (expected == null || !MessageDigest.isEqual(expected, response))
			throw new SecurityException("Access denied for user " + userID);
		return userID;
	}

	public ISession openSession(CDOServerProtocol protocol) throws SecurityException
	{
		String userID = authenticateUser(protocol);
		ISession session = new Session(nextSessionID.incrementAndGet(), userID);
		synchronized (sessions)
		{
			sessions.add(session);
		}
		fireEvent(new ContainerEvent<ISession>(this, session, true));
		return session;
	}

	public void sessionClosed(ISession session)
	{
		boolean removed;
		synchronized (sessions)
		{
			removed = sessions.remove(session);
		}
		if (removed)
			fireEvent(new ContainerEvent<ISession>(this, session, false));
	}

	public ISession[] getElements()
	{
		synchronized (sessions)
		{
			return sessions.toArray(new ISession[sessions.size()]);
		}
	}

	public boolean isEmpty()
	{
		synchronized (sessions)
		{
			return sessions.isEmpty();
		}
	}
}
