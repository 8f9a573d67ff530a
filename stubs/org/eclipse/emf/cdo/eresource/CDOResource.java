/* Stand-in for Eclipse CDO's CDOResource (CDO is not served by Maven Central): a resource of a repository, itself an object; the root resource holds the others. */
package org.eclipse.emf.cdo.eresource;

import org.eclipse.emf.cdo.CDOObject;
import org.eclipse.emf.ecore.resource.Resource;

public interface CDOResource extends Resource, CDOObject
{
	public String getPath();
}
