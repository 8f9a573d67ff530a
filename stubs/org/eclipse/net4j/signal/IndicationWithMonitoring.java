/* Stand-in for Eclipse Net4j's IndicationWithMonitoring (Net4j is not served by Maven Central); the monitor reports no progress. */
package org.eclipse.net4j.signal;

import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;
import org.eclipse.net4j.util.om.monitor.OMMonitor;

public abstract class IndicationWithMonitoring extends SignalReactor
{
	public IndicationWithMonitoring(SignalProtocol<?> protocol, short signalID)
	{
		super(protocol, signalID);
	}

	protected abstract void indicating(ExtendedDataInputStream in, OMMonitor monitor) throws Exception;

	protected abstract void responding(ExtendedDataOutputStream out, OMMonitor monitor) throws Exception;

	@Override
	protected void execute(ExtendedDataInputStream in, ExtendedDataOutputStream out) throws Exception
	{
		// Unlike Net4j, this monitor reports no progress to the requester; canceled means protocol
		// inactive.
		OMMonitor monitor = new OMMonitor()
		{
			public boolean isCanceled()
			{
				return !getProtocol().isActive();
			}
		};
		indicating(in, monitor);
		responding(out, monitor);
	}
}
