/* Stand-in for Eclipse CDO's CDOTransaction (CDO is not served by Maven Central): a view that can create resources and commit. */
package org.eclipse.emf.cdo.transaction;

import java.util.Set;

import org.eclipse.emf.cdo.CDOObject;
import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.cdo.view.CDOAdapterPolicy;
import org.eclipse.emf.cdo.view.CDOView;
import org.eclipse.net4j.util.ref.ReferenceType;

public interface CDOTransaction extends CDOView
{
	public CDOResource createResource(String path);

	public CDOResource getOrCreateResource(String path);

	public boolean hasConflict();

	public Set<CDOObject> getConflicts();

	public void commit() throws Exception;

	public void rollback();

	public long getLastCommitTime();

	public Options options();

	public interface Options
	{
		public void setAutoReleaseLocksEnabled(boolean on);

		public boolean isAutoReleaseLocksEnabled();

		public void addChangeSubscriptionPolicy(CDOAdapterPolicy policy);

		public CDOAdapterPolicy[] getChangeSubscriptionPolicies();

		public void setCacheReferenceType(ReferenceType referenceType);

		public ReferenceType getCacheReferenceType();

		public void setStrongReferencePolicy(CDOAdapterPolicy policy);

		public CDOAdapterPolicy getStrongReferencePolicy();
	}
}
