/*
 * Stand-in for Eclipse CDO's CDOServerProtocol (CDO is not served by Maven Central). The "cdo" channel
 * of a client: signal 1 names the repository and answers a random challenge, signal 2 carries the
 * user id and the encrypted challenge and opens the session. Closing the channel closes the session.
 */
package org.eclipse.emf.cdo.internal.server.protocol;

import java.security.SecureRandom;

import org.eclipse.emf.cdo.internal.server.Repository;
import org.eclipse.emf.cdo.internal.server.SessionManager;
import org.eclipse.emf.cdo.server.CDOServerUtil;
import org.eclipse.emf.cdo.server.ISession;
import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.signal.SignalReactor;
import org.eclipse.net4j.util.container.IManagedContainer;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

public class CDOServerProtocol extends SignalProtocol<IManagedContainer>
{
	public static final String TYPE = "cdo";
	public static final short OPEN_SESSION = 1;
	public static final short AUTHENTICATE = 2;

	private Repository repository;
	private byte[] challenge;
	private String userID;
	private byte[] response;
	private ISession session;

	public CDOServerProtocol(IManagedContainer container)
	{
		super(TYPE);
		setInfraStructure(container);
	}

	/** For a session inside the repository's own process: no channel, the same checks. */
	public CDOServerProtocol(Repository repository)
	{
		super(TYPE);
		this.repository = repository;
		newChallenge();
	}

	public Repository getRepository()
	{
		return repository;
	}

	public byte[] getChallenge()
	{
		return challenge;
	}

	public String getUserID()
	{
		return userID;
	}

	public byte[] getResponse()
	{
		return response;
	}

	public ISession getSession()
	{
		return session;
	}

	private void newChallenge()
	{
		challenge = new byte[32];
		new SecureRandom().nextBytes(challenge);
	}

	/** Opens the session of the given user if the response to the challenge is right. */
	public ISession openSession(String userID, byte[] response) throws SecurityException
	{
		this.userID = userID;
		this.response = response;
		session = ((SessionManager) repository.getSessionManager()).openSession(this);
		return session;
	}

	public void closeSession()
	{
		if (session != null && repository != null)
			((SessionManager) repository.getSessionManager()).sessionClosed(session);
		session = null;
	}

	@Override
	public void channelClosed()
	{
		super.channelClosed();
		closeSession();
	}

	@Override
	protected SignalReactor createSignalReactor(short signalID)
	{
		switch (signalID)
		{
		case OPEN_SESSION:
			return new IndicationWithResponse(this, OPEN_SESSION)
			{
				@Override
				protected void indicating(ExtendedDataInputStream in) throws Exception
				{
					String name = in.readString();
					repository = (Repository) getInfraStructure().getElement(CDOServerUtil.REPOSITORIES, "default", name);
					newChallenge();
				}

				@Override
				protected void responding(ExtendedDataOutputStream out) throws Exception
				{
					out.writeByteArray(challenge);
				}
			};

		case AUTHENTICATE:
			return new IndicationWithResponse(this, AUTHENTICATE)
			{
				@Override
				protected void indicating(ExtendedDataInputStream in) throws Exception
				{
					String user = in.readString();
					byte[] bytes = in.readByteArray();
					if (repository == null)
						throw new IllegalStateException("No repository");
					openSession(user, bytes);
				}

				@Override
				protected void responding(ExtendedDataOutputStream out) throws Exception
				{
					out.writeInt(session.getSessionID());
				}
			};

		default:
			return super.createSignalReactor(signalID);
		}
	}
}
