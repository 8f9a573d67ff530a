/* Stand-in for Eclipse CDO's CDOView (CDO is not served by Maven Central). */
package org.eclipse.emf.cdo.view;

import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.net4j.util.event.IListener;

public interface CDOView
{
	public ResourceSet getResourceSet();

	public boolean hasResource(String path);

	public CDOResource getResource(String path);

	public CDOResource getRootResource();

	public void addListener(IListener listener);

	public void removeListener(IListener listener);

	public void close();
}
