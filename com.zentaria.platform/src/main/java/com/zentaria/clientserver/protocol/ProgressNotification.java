/*
 * Writes the run info as one object under signal 30; as a plain Request it reads no answer, so the
 * sender does not wait for the client to handle it.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.nativeutil.runnable.FlRunInfo;

import org.eclipse.net4j.signal.Request;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Sends the progress of the running job to the client, without waiting.
 */
public class ProgressNotification extends Request
{
	private final FlRunInfo runInfo;

	public ProgressNotification(SignalProtocol<?> protocol, FlRunInfo runInfo)
	{
		super(protocol, (short) 30);
		this.runInfo = runInfo;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		out.writeObject(runInfo);
	}
}
