/*
 * Sends the tag and then the file path as two strings under signal 21, and returns the server's
 * boolean answer as the send result.
 */
package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Asks the server to take over the model with the tag from the file.
 */
public class ExportToServerRequest extends RequestWithConfirmation<Object>
{
	private final String tag;
	private final String filePath;

	public ExportToServerRequest(SignalProtocol<?> protocol, String tag, String filePath)
	{
		super(protocol, (short) 21);
		this.tag = tag;
		this.filePath = filePath;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		// The receiving side has to read the strings in this order, tag first.
		out.writeString(tag);
		out.writeString(filePath);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		return in.readBoolean();
	}
}
