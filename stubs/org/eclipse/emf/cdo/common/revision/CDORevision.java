/* Stand-in for Eclipse CDO's CDORevision (CDO is not served by Maven Central); this replacement keeps no revisions. */
package org.eclipse.emf.cdo.common.revision;

public interface CDORevision
{
}
