/*
 * Sends the session id as one string under signal 3, then reads back one boolean, which confirming
 * returns boxed as the result of the send.
 */
package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Closes the client's session on the server.
 */
public class CloseSessionRequest extends RequestWithConfirmation<Object>
{
	private final String sessionId;

	public CloseSessionRequest(SignalProtocol<?> protocol, String sessionId)
	{
		// The other side has to handle signal 3 for this request to get its answer.
		super(protocol, (short) 3);
		this.sessionId = sessionId;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		out.writeString(sessionId);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		// A false answer comes back as the result; nothing here throws on it.
		return in.readBoolean();
	}
}
