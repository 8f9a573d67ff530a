package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Asks the server for its model with the tag; the file comes with the report of the transfer.
 */
public class ImportFromServerRequest extends RequestWithConfirmation<Object>
{
	private final String tag;

	public ImportFromServerRequest(SignalProtocol<?> protocol, String tag)
	{
		super(protocol, (short) 18);
		this.tag = tag;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		out.writeString(tag);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		return in.readBoolean();
	}
}
