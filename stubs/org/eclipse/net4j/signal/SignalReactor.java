/* Stand-in for Eclipse Net4j's SignalReactor (Net4j is not served by Maven Central): handles one incoming signal. */
package org.eclipse.net4j.signal;

import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

public abstract class SignalReactor
{
	private final SignalProtocol<?> protocol;
	private final short signalID;

	protected SignalReactor(SignalProtocol<?> protocol, short signalID)
	{
		this.protocol = protocol;
		this.signalID = signalID;
	}

	public SignalProtocol<?> getProtocol()
	{
		return protocol;
	}

	public short getID()
	{
		return signalID;
	}

	/** Reads the request from in and writes the response to out. */
	protected abstract void execute(ExtendedDataInputStream in, ExtendedDataOutputStream out) throws Exception;
}
