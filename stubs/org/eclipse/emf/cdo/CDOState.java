/* Stand-in for Eclipse CDO's CDOState (CDO is not served by Maven Central). */
package org.eclipse.emf.cdo;

public enum CDOState
{
	/** Not in a repository resource. */
	TRANSIENT,
	/** In a repository resource. */
	CLEAN
}
