/*
 * Sends signal 23 with an empty body and returns the single object that RecoveryFilesIndication
 * writes back, unconverted, for the caller to cast.
 */
package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Asks the server for its recovery files.
 */
public class RecoveryFilesRequest extends RequestWithConfirmation<Object>
{
	public RecoveryFilesRequest(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 23);
	}

	/**
	 * Nothing is written because the indication reads nothing before it responds.
	 */
	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		return in.readObject();
	}
}
