/*
 * Sends signal 11 with a model tag and a flag, and reads one boolean back as the confirmation.
 */
package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Asks the other side to clear the cached objects of the model with the tag.
 */
public class ClearTransactionRequest extends RequestWithConfirmation<Object>
{
	private final String tag;
	private final boolean all;

	public ClearTransactionRequest(SignalProtocol<?> protocol, String tag, boolean all)
	{
		super(protocol, (short) 11);
		this.tag = tag;
		this.all = all;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		// The string is written before the boolean, in the order the receiving indication reads
		// them; changing only one side breaks the exchange.
		out.writeString(tag);
		out.writeBoolean(all);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		return in.readBoolean();
	}
}
