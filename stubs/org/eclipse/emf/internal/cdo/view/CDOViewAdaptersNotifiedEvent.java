/* Stand-in for Eclipse CDO's CDOViewAdaptersNotifiedEvent (CDO is not served by Maven Central): a view has notified its adapters of an invalidation. */
package org.eclipse.emf.internal.cdo.view;

import org.eclipse.emf.cdo.view.CDOView;
import org.eclipse.net4j.util.event.IEvent;

public class CDOViewAdaptersNotifiedEvent implements IEvent
{
	private final CDOView view;
	private final long timeStamp;

	public CDOViewAdaptersNotifiedEvent(CDOView view, long timeStamp)
	{
		this.view = view;
		this.timeStamp = timeStamp;
	}

	public CDOView getSource()
	{
		return view;
	}

	public long getTimeStamp()
	{
		return timeStamp;
	}
}
