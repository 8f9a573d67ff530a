package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * A client starts a new model. The server keeps no state for that, so it only confirms.
 */
public class NewModelIndication extends IndicationWithResponse
{
	public NewModelIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 17);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		out.writeBoolean(true);
	}
}
