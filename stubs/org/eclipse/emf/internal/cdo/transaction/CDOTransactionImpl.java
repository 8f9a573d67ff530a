/*
 * Stand-in for Eclipse CDO's transaction (CDO is not served by Maven Central). Resources live in the
 * map its session gives (the repository's store for an in-JVM session). Changes go straight into the
 * objects, so a commit only records its time, nothing is ever in conflict and there is nothing to roll
 * back.
 */
package org.eclipse.emf.internal.cdo.transaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.cdo.CDOObject;
import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.cdo.eresource.impl.CDOResourceImpl;
import org.eclipse.emf.cdo.session.CDOSession;
import org.eclipse.emf.cdo.transaction.CDOTransaction;
import org.eclipse.emf.cdo.view.CDOAdapterPolicy;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.net4j.util.event.IListener;
import org.eclipse.net4j.util.event.Notifier;
import org.eclipse.net4j.util.ref.ReferenceType;

public class CDOTransactionImpl implements CDOTransaction, CDOTransaction.Options
{
	private final CDOSession session;
	private final ResourceSet resourceSet;
	private final Map<String, CDOResource> resources;
	private final String repositoryName;
	private final Notifier notifier = new Notifier();
	private CDOResourceImpl rootResource;
	private long lastCommitTime;
	private boolean autoReleaseLocks = true;
	private final List<CDOAdapterPolicy> changeSubscriptionPolicies = new ArrayList<CDOAdapterPolicy>();
	private ReferenceType cacheReferenceType = ReferenceType.SOFT;
	private CDOAdapterPolicy strongReferencePolicy;

	public CDOTransactionImpl(CDOSession session, ResourceSet resourceSet, Map<String, CDOResource> resources, String repositoryName)
	{
		this.session = session;
		this.resourceSet = resourceSet;
		this.resources = resources;
		this.repositoryName = repositoryName;
	}

	public CDOSession getSession()
	{
		return session;
	}

	public ResourceSet getResourceSet()
	{
		return resourceSet;
	}

	public boolean hasResource(String path)
	{
		synchronized (resources)
		{
			return resources.containsKey(path);
		}
	}

	public CDOResource getResource(String path)
	{
		CDOResource resource;
		synchronized (resources)
		{
			resource = resources.get(path);
		}
		if (resource == null)
			throw new IllegalArgumentException("Resource not found: " + path);
		if (resource.getResourceSet() == null)
			resourceSet.getResources().add(resource);
		return resource;
	}

	public CDOResource createResource(String path)
	{
		synchronized (resources)
		{
			if (resources.containsKey(path))
				throw new IllegalStateException("Duplicate resource: " + path);
			CDOResourceImpl resource = new CDOResourceImpl(URI.createURI("cdo://" + repositoryName + path), path, this);
			resources.put(path, resource);
			resourceSet.getResources().add(resource);
			return resource;
		}
	}

	public CDOResource getOrCreateResource(String path)
	{
		synchronized (resources)
		{
			return hasResource(path) ? getResource(path) : createResource(path);
		}
	}

	/** The root resource: its contents are the resources of this transaction. */
	public synchronized CDOResource getRootResource()
	{
		if (rootResource == null)
			rootResource = new CDOResourceImpl(URI.createURI("cdo://" + repositoryName + "/"), "/", this);
		return rootResource;
	}

	/** The resources, in the order they were made. */
	public List<CDOResource> getResources()
	{
		synchronized (resources)
		{
			return new ArrayList<CDOResource>(resources.values());
		}
	}

	public boolean hasConflict()
	{
		return false;
	}

	public Set<CDOObject> getConflicts()
	{
		return Collections.emptySet();
	}

	public synchronized void commit()
	{
		long now = System.currentTimeMillis();
		lastCommitTime = now > lastCommitTime ? now : lastCommitTime + 1;
	}

	public void rollback()
	{
	}

	public synchronized long getLastCommitTime()
	{
		return lastCommitTime;
	}

	public Options options()
	{
		return this;
	}

	/**
	 * Listeners are kept, but this stub never fires an event, so no invalidation reaches them,
	 * unlike CDO, which tells a view about commits made by others.
	 */
	public void addListener(IListener listener)
	{
		notifier.addListener(listener);
	}

	public void removeListener(IListener listener)
	{
		notifier.removeListener(listener);
	}

	/**
	 * Closing does nothing here, so the transaction stays usable; in CDO a closed view refuses
	 * further use.
	 */
	public void close()
	{
	}

	/**
	 * Only stored: no locks are ever held here, so the flag changes nothing, whereas CDO releases
	 * the locks on commit when it is on.
	 */
	public void setAutoReleaseLocksEnabled(boolean on)
	{
		autoReleaseLocks = on;
	}

	public boolean isAutoReleaseLocksEnabled()
	{
		return autoReleaseLocks;
	}

	/**
	 * These options are stored and returned, but in this stub no change subscription, cache
	 * reference or strong reference follows from them.
	 */
	public void addChangeSubscriptionPolicy(CDOAdapterPolicy policy)
	{
		changeSubscriptionPolicies.add(policy);
	}

	public CDOAdapterPolicy[] getChangeSubscriptionPolicies()
	{
		return changeSubscriptionPolicies.toArray(new CDOAdapterPolicy[changeSubscriptionPolicies.size()]);
	}

	public void setCacheReferenceType(ReferenceType referenceType)
	{
		cacheReferenceType = referenceType;
	}

	public ReferenceType getCacheReferenceType()
	{
		return cacheReferenceType;
	}

	public void setStrongReferencePolicy(CDOAdapterPolicy policy)
	{
		strongReferencePolicy = policy;
	}

	public CDOAdapterPolicy getStrongReferencePolicy()
	{
		return strongReferencePolicy;
	}
}
