/* Stand-in for Eclipse Net4j's ReferenceType (Net4j is not served by Maven Central). */
package org.eclipse.net4j.util.ref;

public enum ReferenceType
{
	STRONG, SOFT, WEAK
}
