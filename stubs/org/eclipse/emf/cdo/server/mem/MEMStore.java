/* Stand-in for Eclipse CDO's in-memory store (CDO is not served by Maven Central): the repository's resources by path, in memory. */
package org.eclipse.emf.cdo.server.mem;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.cdo.server.IStore;

public class MEMStore implements IStore
{
	private final Map<String, CDOResource> resources = new LinkedHashMap<String, CDOResource>();

	/** The resources by path; callers synchronize on the map. */
	public Map<String, CDOResource> getResources()
	{
		return resources;
	}
}
