/* Stand-in for Eclipse CDO's CDORevisionCache (CDO is not served by Maven Central); this replacement keeps no revisions, so a cache holds nothing. */
package org.eclipse.emf.cdo.common.revision.cache;

public interface CDORevisionCache
{
}
