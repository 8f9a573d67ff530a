/*
 * Writes user, host name, host address and port under signal 1, then reads two strings. It returns
 * them as a two-element String array, which the send hands back as an Object.
 */
package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Opens the client's session on the server; the answer is the session id and the server's address.
 */
public class OpenSessionRequest extends RequestWithConfirmation<Object>
{
	private final String user;
	private final String hostName;
	private final String hostAddress;
	private final int port;

	public OpenSessionRequest(SignalProtocol<?> protocol, String user, String hostName, String hostAddress, int port)
	{
		super(protocol, (short) 1);
		this.user = user;
		this.hostName = hostName;
		this.hostAddress = hostAddress;
		this.port = port;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		out.writeString(user);
		out.writeString(hostName);
		out.writeString(hostAddress);
		out.writeInt(port);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		// Array initializers evaluate left to right, so element 0 is the first string the server
		// wrote and element 1 the second.
		return new String[] { in.readString(), in.readString() };
	}
}
