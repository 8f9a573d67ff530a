/*
 * Receiving side of signal 28, used by ByteTransferUtil.download. It reads a transfer id, fetches
 * at most one chunk of that transfer's file through ByteTransferUtil.read, and answers with it.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.clientserver.util.ByteTransferUtil;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Gives the next chunk of a download, or null at its end.
 */
public class SendByteDownloadIndication extends IndicationWithResponse
{
	/**
	 * Carries the chunk from indicating to responding; it is null once the file is exhausted, and
	 * that null ends the download loop.
	 */
	private byte[] chunk;

	public SendByteDownloadIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 28);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
		chunk = ByteTransferUtil.read(in.readInt());
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		out.writeByteArray(chunk);
	}
}
