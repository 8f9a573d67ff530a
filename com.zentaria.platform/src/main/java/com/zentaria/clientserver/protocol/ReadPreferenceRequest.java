/*
 * Asks the other side for one preference by name under signal 35: the name goes out as one string,
 * and the one string that comes back is the request's result.
 */
package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Reads a preference of the client.
 */
public class ReadPreferenceRequest extends RequestWithConfirmation<Object>
{
	private final String name;

	public ReadPreferenceRequest(SignalProtocol<?> protocol, String name)
	{
		super(protocol, (short) 35);
		this.name = name;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		out.writeString(name);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		// The answer is read as a string, so the handler of signal 35 must write exactly one.
		return in.readString();
	}
}
