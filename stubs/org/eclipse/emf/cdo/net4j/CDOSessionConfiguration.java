/* Stand-in for Eclipse CDO's Net4j session configuration (CDO is not served by Maven Central): what a session needs before it is opened. */
package org.eclipse.emf.cdo.net4j;

import org.eclipse.emf.cdo.common.revision.cache.CDORevisionCache;
import org.eclipse.emf.internal.cdo.session.CDOSessionImpl;
import org.eclipse.net4j.connector.IConnector;
import org.eclipse.net4j.util.security.PasswordCredentialsProvider;

public class CDOSessionConfiguration
{
	private IConnector connector;
	private String repositoryName;
	/**
	 * The revision cache is only stored; the session here never reads it, whereas CDO's session
	 * keeps the revisions it loads in the configured cache.
	 */
	private CDORevisionCache revisionCache;
	private final Authenticator authenticator = new Authenticator();

	public IConnector getConnector()
	{
		return connector;
	}

	public void setConnector(IConnector connector)
	{
		this.connector = connector;
	}

	public String getRepositoryName()
	{
		return repositoryName;
	}

	public void setRepositoryName(String repositoryName)
	{
		this.repositoryName = repositoryName;
	}

	public CDORevisionCache getRevisionCache()
	{
		return revisionCache;
	}

	public void setRevisionCache(CDORevisionCache revisionCache)
	{
		this.revisionCache = revisionCache;
	}

	public Authenticator getAuthenticator()
	{
		return authenticator;
	}

	public CDOSession openSession()
	{
		CDOSessionImpl session = new CDOSessionImpl(this);
		session.open();
		return session;
	}

	public static class Authenticator
	{
		private PasswordCredentialsProvider credentialsProvider;

		public PasswordCredentialsProvider getCredentialsProvider()
		{
			return credentialsProvider;
		}

		public void setCredentialsProvider(PasswordCredentialsProvider credentialsProvider)
		{
			this.credentialsProvider = credentialsProvider;
		}
	}
}
