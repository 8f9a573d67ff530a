/*
 * Handles signal 29: it reads a transfer id, closes that receiver through ByteTransferUtil and
 * writes the returned result back as an object.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.clientserver.util.ByteTransferUtil;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Finishes a byte transfer and answers its result.
 */
public class CloseByteTransferIndication extends IndicationWithResponse
{
	/**
	 * Holds the result between indicating and responding, which run in that order for each signal.
	 */
	private Object result;

	public CloseByteTransferIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 29);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
		// Only the int id is read from the request; whatever closeReceiver returns, null included,
		// becomes the reply.
		result = ByteTransferUtil.closeReceiver(in.readInt());
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		out.writeObject(result);
	}
}
