/* Stand-in for Eclipse CDO's CDOViewInvalidationEvent (CDO is not served by Maven Central): objects of a view were changed or detached by another commit. */
package org.eclipse.emf.cdo.view;

import java.util.Set;

import org.eclipse.emf.cdo.CDOObject;
import org.eclipse.net4j.util.event.IEvent;

public interface CDOViewInvalidationEvent extends IEvent
{
	public Set<CDOObject> getDetachedObjects();
}
