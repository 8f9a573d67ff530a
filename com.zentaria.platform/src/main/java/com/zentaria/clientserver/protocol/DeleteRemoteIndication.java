/*
 * Handles signal 16 by deleting the file at the received path with File.delete and sending back
 * the boolean that call returns.
 */
package com.zentaria.clientserver.protocol;

import java.io.File;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Deletes a file of this side.
 */
public class DeleteRemoteIndication extends IndicationWithResponse
{
	/**
	 * Carries the result from indicating to responding, which are separate calls.
	 */
	private boolean deleted;

	public DeleteRemoteIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 16);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
		// False when nothing exists at the path, the deletion fails, or the path is a non-empty
		// directory.
		deleted = new File(in.readString()).delete();
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		out.writeBoolean(deleted);
	}
}
