package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Clears the cached objects of a model. The CDO replacement keeps no object cache, so there is nothing to clear.
 */
public class ClearTransactionIndication extends IndicationWithResponse
{
	public ClearTransactionIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 11);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
		in.readString(); // tag
		in.readBoolean();
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		out.writeBoolean(true);
	}
}
