/*
 * Writes path, server and secret as three strings under signal 6 and returns the boxed boolean
 * answer as the send result.
 */
package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Asks the other side whether a file exists.
 */
public class FileExistsRequest extends RequestWithConfirmation<Object>
{
	private final String path;
	private final String server;
	private final String secret;

	public FileExistsRequest(SignalProtocol<?> protocol, String path, String server, String secret)
	{
		super(protocol, (short) 6);
		this.path = path;
		this.server = server;
		this.secret = secret;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		out.writeString(path);
		// FileExistsIndication reads server and secret but answers from the path alone, so they do
		// not change its result.
		out.writeString(server);
		out.writeString(secret);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		return in.readBoolean();
	}
}
