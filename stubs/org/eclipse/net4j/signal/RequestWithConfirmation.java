/* Stand-in for Eclipse Net4j's RequestWithConfirmation (Net4j is not served by Maven Central): sends a signal and reads the response. */
package org.eclipse.net4j.signal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

public abstract class RequestWithConfirmation<RESULT>
{
	private final SignalProtocol<?> protocol;
	private final short signalID;

	public RequestWithConfirmation(SignalProtocol<?> protocol, short signalID)
	{
		this.protocol = protocol;
		this.signalID = signalID;
	}

	public SignalProtocol<?> getProtocol()
	{
		return protocol;
	}

	protected abstract void requesting(ExtendedDataOutputStream out) throws Exception;

	protected abstract RESULT confirming(ExtendedDataInputStream in) throws Exception;

	/** Sends the request; a failure on the other side comes back as a RemoteException. */
	public RESULT send() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ExtendedDataOutputStream out = new ExtendedDataOutputStream(bytes);
		requesting(out);
		out.flush();
		byte[] response = protocol.request(signalID, bytes.toByteArray(), true);
		return confirming(new ExtendedDataInputStream(new ByteArrayInputStream(response)));
	}
}
