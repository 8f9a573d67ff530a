/*
 * Handles signal 3: reads a model tag, removes the matching entry from the server manager, and
 * always replies true.
 */
package com.zentaria.server.protocol;

import com.zentaria.server.internal.CdoServerManager;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

public class CloseModelIndication extends IndicationWithResponse
{
	public CloseModelIndication(ClientServerProtocol protocol)
	{
		super(protocol, (short) 3);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
		// The cast requires the protocol's manager to be a CdoServerManager; any other
		// ServerManager raises ClassCastException.
		String tag = in.readString();
		((CdoServerManager) ((ClientServerProtocol) getProtocol()).getManager()).removeEntry(tag);
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		out.writeBoolean(true);
	}
}
