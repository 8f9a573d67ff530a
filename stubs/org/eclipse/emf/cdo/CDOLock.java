/* Stand-in for Eclipse CDO's CDOLock (CDO is not served by Maven Central); this replacement has no object locks. */
package org.eclipse.emf.cdo;

public interface CDOLock
{
}
