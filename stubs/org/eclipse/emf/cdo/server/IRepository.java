/* Stand-in for Eclipse CDO's IRepository (CDO is not served by Maven Central). */
package org.eclipse.emf.cdo.server;

import java.util.Map;

import org.eclipse.net4j.util.lifecycle.ILifecycle;

public interface IRepository extends ILifecycle
{
	public String getName();

	public IStore getStore();

	public Map<String, String> getProperties();

	public ISessionManager getSessionManager();

	public interface Props
	{
		public static final String SUPPORTING_AUDITS = "supportingAudits";
	}
}
