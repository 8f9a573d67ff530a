package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Deletes a recovery file of the server; "current" stands for the recoveries of the running session.
 */
public class DeleteRecoveryFileRequest extends RequestWithConfirmation<Object>
{
	private final String path;

	public DeleteRecoveryFileRequest(SignalProtocol<?> protocol, String path)
	{
		super(protocol, (short) 24);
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
		return in.readBoolean();
	}
}
