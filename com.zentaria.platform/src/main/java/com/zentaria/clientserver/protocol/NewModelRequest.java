/*
 * Sends signal 17 with an empty body and returns the boolean answer as the send result;
 * NewModelIndication, which shares the id, does no work and always answers true.
 */
package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Tells the server that the client starts a new model.
 */
public class NewModelRequest extends RequestWithConfirmation<Object>
{
	public NewModelRequest(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 17);
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		return in.readBoolean();
	}
}
