/*
 * Handles signal 13 from CloseWindowRequest: indicating reads the window id string and passes it
 * to ModelInternalUtil.closeWindow, then responding answers true.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.model.util.ModelInternalUtil;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Closes a plot window (all for a null id).
 */
public class CloseWindowIndication extends IndicationWithResponse
{
	public CloseWindowIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 13);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
		ModelInternalUtil.closeWindow(in.readString());
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		// The answer is true whatever closeWindow did, as long as it threw nothing.
		out.writeBoolean(true);
	}
}
