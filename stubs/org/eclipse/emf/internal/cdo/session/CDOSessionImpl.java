/*
 * Stand-in for Eclipse CDO's session (CDO is not served by Maven Central). On an in-JVM connector the
 * session works on the repository's own store; on a TCP connector it opens the "cdo" channel and logs on
 * with the encrypted challenge. This replacement does not copy objects between processes: a remote
 * session's transactions hold only what the client itself puts into them.
 */
package org.eclipse.emf.internal.cdo.session;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.cdo.common.model.CDOPackageRegistry;
import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.cdo.internal.server.Repository;
import org.eclipse.emf.cdo.internal.server.protocol.CDOServerProtocol;
import org.eclipse.emf.cdo.net4j.CDOSession;
import org.eclipse.emf.cdo.net4j.CDOSessionConfiguration;
import org.eclipse.emf.cdo.server.CDOServerUtil;
import org.eclipse.emf.cdo.server.mem.MEMStore;
import org.eclipse.emf.cdo.transaction.CDOTransaction;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.internal.cdo.transaction.CDOTransactionImpl;
import org.eclipse.net4j.connector.IConnector;
import org.eclipse.net4j.jvm.JVMConnector;
import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;
import org.eclipse.net4j.util.security.PasswordCredentials;
import org.eclipse.net4j.util.security.PasswordCredentialsProvider;
import org.eclipse.net4j.util.security.SecurityUtil;

public class CDOSessionImpl implements CDOSession, CDOSession.Options
{
	private final CDOSessionConfiguration configuration;
	private final CDOPackageRegistry packageRegistry = new CDOPackageRegistry();
	private String userID;
	private long commitTimeout;
	private CDOServerProtocol localProtocol;
	private SignalProtocol<CDOSessionImpl> remoteProtocol;
	private Map<String, CDOResource> resources;
	private volatile boolean closed;

	public CDOSessionImpl(CDOSessionConfiguration configuration)
	{
		this.configuration = configuration;
	}

	/** Logs on to the repository; a refused log-on throws a SecurityException or a RemoteException. */
	public void open()
	{
		PasswordCredentialsProvider provider = configuration.getAuthenticator().getCredentialsProvider();
		PasswordCredentials credentials = provider == null ? null : provider.getCredentials();
		userID = credentials == null ? null : credentials.getUserID();
		IConnector connector = configuration.getConnector();
		if (connector instanceof JVMConnector)
		{
			Repository repository = (Repository) ((JVMConnector) connector).getContainer().getElement(CDOServerUtil.REPOSITORIES, "default", configuration.getRepositoryName());
			localProtocol = new CDOServerProtocol(repository);
			localProtocol.openSession(userID, respond(localProtocol.getChallenge(), credentials));
			MEMStore store = (MEMStore) repository.getStore();
			resources = store.getResources();
			return;
		}
		remoteProtocol = new SignalProtocol<CDOSessionImpl>(CDOServerProtocol.TYPE);
		remoteProtocol.setInfraStructure(this);
		remoteProtocol.open(connector);
		try
		{
			final byte[] challenge = new RequestWithConfirmation<byte[]>(remoteProtocol, CDOServerProtocol.OPEN_SESSION)
			{
				@Override
				protected void requesting(ExtendedDataOutputStream out) throws Exception
				{
					out.writeString(configuration.getRepositoryName());
				}

				@Override
				protected byte[] confirming(ExtendedDataInputStream in) throws Exception
				{
					return in.readByteArray();
				}
			}.send();
			final byte[] response = respond(challenge, credentials);
			new RequestWithConfirmation<Integer>(remoteProtocol, CDOServerProtocol.AUTHENTICATE)
			{
				@Override
				protected void requesting(ExtendedDataOutputStream out) throws Exception
				{
					out.writeString(userID);
					out.writeByteArray(response);
				}

				@Override
				protected Integer confirming(ExtendedDataInputStream in) throws Exception
				{
					return in.readInt();
				}
			}.send();
		}
		catch (RuntimeException ex)
		{
			remoteProtocol.close();
			throw ex;
		}
		catch (Exception ex)
		{
			remoteProtocol.close();
			throw new IllegalStateException(ex);
		}
		resources = new LinkedHashMap<String, CDOResource>();
	}

	private static byte[] respond(byte[] challenge, PasswordCredentials credentials)
	{
		if (credentials == null)
			return null;
		try
		{
			return SecurityUtil.encrypt(challenge, credentials.getPassword(), SecurityUtil.PBE_WITH_MD5_AND_DES, SecurityUtil.DEFAULT_SALT, SecurityUtil.DEFAULT_ITERATION_COUNT);
		}
		catch (Exception ex)
		{
			throw new SecurityException(ex);
		}
	}

	public IConnector getConnector()
	{
		return configuration.getConnector();
	}

	public String getUserID()
	{
		return userID;
	}

	public CDOPackageRegistry getPackageRegistry()
	{
		return packageRegistry;
	}

	public CDOTransaction openTransaction()
	{
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.setPackageRegistry(packageRegistry);
		return openTransaction(resourceSet);
	}

	public CDOTransaction openTransaction(ResourceSet resourceSet)
	{
		if (closed)
			throw new IllegalStateException("Session closed");
		// Every transaction of the session shares one resource map, so a resource one transaction
		// creates is at once visible to the others, unlike CDO, where other transactions see
		// changes only after a commit.
		return new CDOTransactionImpl(this, resourceSet, resources, configuration.getRepositoryName());
	}

	public Options options()
	{
		return this;
	}

	/**
	 * The timeout is only stored; nothing here reads it, whereas CDO uses it to bound how long a
	 * commit waits for the server.
	 */
	public void setCommitTimeout(long timeout)
	{
		commitTimeout = timeout;
	}

	public long getCommitTimeout()
	{
		return commitTimeout;
	}

	/**
	 * Transactions opened earlier stay usable after this, unlike CDO, where closing a session also
	 * closes its views and transactions; only new transactions are refused.
	 */
	public void close()
	{
		if (closed)
			return;
		closed = true;
		if (localProtocol != null)
			localProtocol.closeSession();
		if (remoteProtocol != null)
			remoteProtocol.close();
	}

	public boolean isClosed()
	{
		return closed;
	}
}
