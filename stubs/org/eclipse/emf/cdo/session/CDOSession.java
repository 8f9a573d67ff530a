/* Stand-in for Eclipse CDO's CDOSession (CDO is not served by Maven Central): a session on a repository that opens transactions. */
package org.eclipse.emf.cdo.session;

import org.eclipse.emf.cdo.common.model.CDOPackageRegistry;
import org.eclipse.emf.cdo.transaction.CDOTransaction;
import org.eclipse.emf.ecore.resource.ResourceSet;

public interface CDOSession
{
	public String getUserID();

	public CDOPackageRegistry getPackageRegistry();

	public CDOTransaction openTransaction();

	public CDOTransaction openTransaction(ResourceSet resourceSet);

	public Options options();

	public void close();

	public boolean isClosed();

	public interface Options
	{
		public void setCommitTimeout(long timeout);

		public long getCommitTimeout();
	}

	/** Told when a session cannot connect; throwing from it stops further attempts. */
	public interface ExceptionHandler
	{
		public void handleException(CDOSession session, int attempt, Exception exception) throws Exception;
	}
}
