/*
 * Receiving side of signal 27, used by ByteTransferUtil.upload. It appends one chunk to the output
 * of the transfer named by its id and confirms with true.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.clientserver.util.ByteTransferUtil;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Takes a chunk of an upload.
 */
public class SendByteUploadIndication extends IndicationWithResponse
{
	public SendByteUploadIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 27);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
		// The id is read before the bytes, in the order upload writes them; an unknown id makes
		// receive throw instead of answering.
		int id = in.readInt();
		ByteTransferUtil.receive(id, in.readByteArray());
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		out.writeBoolean(true);
	}
}
