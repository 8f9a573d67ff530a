/* Stand-in for Eclipse CDO's CDOID (CDO is not served by Maven Central); this replacement keeps no object ids. */
package org.eclipse.emf.cdo.common.id;

public interface CDOID
{
}
