package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Lists the files below a folder of the other side: per file its path, the folders below the listed one and its name.
 */
public class DirectoryContentsRequest extends RequestWithConfirmation<Object>
{
	private final String path;

	public DirectoryContentsRequest(SignalProtocol<?> protocol, String path)
	{
		super(protocol, (short) 15);
		this.path = path;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		out.writeString(path);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		return in.readObject();
	}
}
