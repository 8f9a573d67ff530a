/* Stand-in for Eclipse Net4j's Indication (Net4j is not served by Maven Central): an incoming signal without response data. */
package org.eclipse.net4j.signal;

import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

public abstract class Indication extends SignalReactor
{
	public Indication(SignalProtocol<?> protocol, short signalID)
	{
		super(protocol, signalID);
	}

	protected abstract void indicating(ExtendedDataInputStream in) throws Exception;

	@Override
	protected void execute(ExtendedDataInputStream in, ExtendedDataOutputStream out) throws Exception
	{
		indicating(in);
	}
}
