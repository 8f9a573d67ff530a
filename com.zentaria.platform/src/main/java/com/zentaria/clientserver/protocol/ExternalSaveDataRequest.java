/*
 * Sends signal 36 with an empty body and returns the single object the client writes back,
 * unconverted, as the send result.
 */
package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Asks the client for the data it saves outside the model.
 */
public class ExternalSaveDataRequest extends RequestWithConfirmation<Object>
{
	public ExternalSaveDataRequest(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 36);
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		// Callers must cast the result to the type the client wrote; nothing here checks it.
		return in.readObject();
	}
}
