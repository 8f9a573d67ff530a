/* Stand-in for Eclipse Net4j's Request (Net4j is not served by Maven Central): a signal sent without waiting for a response. */
package org.eclipse.net4j.signal;

import java.io.ByteArrayOutputStream;

import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

public abstract class Request
{
	private final SignalProtocol<?> protocol;
	private final short signalID;

	public Request(SignalProtocol<?> protocol, short signalID)
	{
		this.protocol = protocol;
		this.signalID = signalID;
	}

	public SignalProtocol<?> getProtocol()
	{
		return protocol;
	}

	protected abstract void requesting(ExtendedDataOutputStream out) throws Exception;

	public void send() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ExtendedDataOutputStream out = new ExtendedDataOutputStream(bytes);
		requesting(out);
		out.flush();
		protocol.request(signalID, bytes.toByteArray(), false);
	}
}
