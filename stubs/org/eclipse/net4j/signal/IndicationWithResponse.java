/* Stand-in for Eclipse Net4j's IndicationWithResponse (Net4j is not served by Maven Central). */
package org.eclipse.net4j.signal;

import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

public abstract class IndicationWithResponse extends SignalReactor
{
	public IndicationWithResponse(SignalProtocol<?> protocol, short signalID)
	{
		super(protocol, signalID);
	}

	protected abstract void indicating(ExtendedDataInputStream in) throws Exception;

	protected abstract void responding(ExtendedDataOutputStream out) throws Exception;

	@Override
	protected void execute(ExtendedDataInputStream in, ExtendedDataOutputStream out) throws Exception
	{
		indicating(in);
		responding(out);
	}
}
