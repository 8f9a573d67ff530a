/*
 * Writes one path string under signal 16, matching DeleteRemoteIndication, and returns the boxed
 * boolean that the other side's File.delete produced.
 */
package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Deletes a file of the other side; the answer tells whether it was deleted.
 */
public class DeleteRemoteRequest extends RequestWithConfirmation<Object>
{
	private final String path;

	public DeleteRemoteRequest(SignalProtocol<?> protocol, String path)
	{
		super(protocol, (short) 16);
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
		// A false result means no file was removed; the request itself does not throw for that
		// case.
		return in.readBoolean();
	}
}
