/*
 * Handles signal 6: checks File.exists on the first received string and answers that boolean.
 */
package com.zentaria.clientserver.protocol;

import java.io.File;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Answers whether a file of this side exists.
 */
public class FileExistsIndication extends IndicationWithResponse
{
	/**
	 * Set in indicating and sent in responding.
	 */
	private boolean exists;

	public FileExistsIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 6);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
		exists = new File(in.readString()).exists();
		// Server and secret are read only to keep step with the three strings FileExistsRequest
		// writes; their values are dropped.
		in.readString(); // server
		in.readString(); // secret
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		out.writeBoolean(exists);
	}
}
