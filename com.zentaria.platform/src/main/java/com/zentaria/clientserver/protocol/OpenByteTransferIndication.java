/*
 * Handles signal 26: reads five strings, passes type, path and name with the protocol to
 * ByteTransferUtil.openReceiver, and answers the int id that call returns.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.clientserver.util.ByteTransferUtil;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Opens the receiving side of a byte transfer.
 */
public class OpenByteTransferIndication extends IndicationWithResponse
{
	/**
	 * Carries the receiver id from indicating to responding.
	 */
	private int id;

	public OpenByteTransferIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 26);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
		String type = in.readString();
		String path = in.readString();
		String name = in.readString();
		// Server and secret are read to consume them in order, then dropped.
		in.readString(); // server
		in.readString(); // secret
		id = ByteTransferUtil.openReceiver(getProtocol(), type, path, name);
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		out.writeInt(id);
	}
}
