/*
 * Writes the window id as one string under signal 13, the id CloseWindowIndication reads, and
 * returns the boolean the other side answers as the result of the send.
 */
package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Closes a plot window of the server (all for a null id).
 */
public class CloseWindowRequest extends RequestWithConfirmation<Object>
{
	private final String id;

	public CloseWindowRequest(SignalProtocol<?> protocol, String id)
	{
		// Changing 13 here without changing the indication breaks the pairing.
		super(protocol, (short) 13);
		this.id = id;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		out.writeString(id);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		return in.readBoolean();
	}
}
