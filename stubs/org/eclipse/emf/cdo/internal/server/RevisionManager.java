/* Stand-in for Eclipse CDO's server RevisionManager (CDO is not served by Maven Central); this replacement keeps no revisions, it only holds the cache it is given. */
package org.eclipse.emf.cdo.internal.server;

import org.eclipse.emf.cdo.common.revision.cache.CDORevisionCache;

public class RevisionManager
{
	private CDORevisionCache cache;

	public CDORevisionCache getCache()
	{
		return cache;
	}

	public void setCache(CDORevisionCache cache)
	{
		this.cache = cache;
	}
}
