package com.zentaria.clientserver;

import org.eclipse.emf.cdo.common.revision.cache.CDORevisionCache;

/**
 * A revision cache that keeps nothing, so revisions are not held in memory twice.
 */
public class NOOPRevisionCache implements CDORevisionCache
{
}
