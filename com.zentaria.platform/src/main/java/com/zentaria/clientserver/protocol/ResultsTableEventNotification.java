package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.Request;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Sends a change of a results table to the client, without waiting; the counter orders it against
 * the job results.
 */
public class ResultsTableEventNotification extends Request
{
	private final long counter;
	private final String tag;
	private final String updateString;
	private final int updateState;

	public ResultsTableEventNotification(SignalProtocol<?> protocol, long counter, String tag, String updateString, int updateState)
	{
		super(protocol, (short) 31);
		this.counter = counter;
		this.tag = tag;
		this.updateString = updateString;
		this.updateState = updateState;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		out.writeLong(counter);
		out.writeString(tag);
		out.writeString(updateString);
		out.writeInt(updateState);
	}
}
