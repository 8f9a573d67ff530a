/* Stand-in for Eclipse CDO's server Repository (CDO is not served by Maven Central): a named store with a session manager. */
package org.eclipse.emf.cdo.internal.server;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.cdo.server.IRepository;
import org.eclipse.emf.cdo.server.ISessionManager;
import org.eclipse.emf.cdo.server.IStore;
import org.eclipse.net4j.util.lifecycle.Lifecycle;

/**
 * Holds a name, a store, properties and the managers. Activation makes a session manager if none
 * was set, plus a fresh revision manager. Unlike CDO's repository, it never activates or
 * deactivates its store.
 */
public abstract class Repository extends Lifecycle implements IRepository
{
	private String name;
	private IStore store;
	private Map<String, String> properties = new HashMap<String, String>();
	private SessionManager sessionManager;
	private RevisionManager revisionManager;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public IStore getStore()
	{
		return store;
	}

	public void setStore(IStore store)
	{
		this.store = store;
	}

	public Map<String, String> getProperties()
	{
		return properties;
	}

	public void setProperties(Map<String, String> properties)
	{
		this.properties = properties;
	}

	public ISessionManager getSessionManager()
	{
		return sessionManager;
	}

	public void setSessionManager(SessionManager sessionManager)
	{
		this.sessionManager = sessionManager;
	}

	public RevisionManager getRevisionManager()
	{
		return revisionManager;
	}

	protected RevisionManager createRevisionManager()
	{
		return new RevisionManager();
	}

	@Override
	protected void doActivate() throws Exception
	{
		if (sessionManager == null)
			sessionManager = new SessionManager();
		sessionManager.activate();
		revisionManager = createRevisionManager();
	}

	@Override
	protected void doDeactivate() throws Exception
	{
		sessionManager.deactivate();
	}

	public static class Default extends Repository
	{
	}
}
