package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RemoteException;
import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Turns the progress display of the server on or off; a failure on the server is thrown as a
 * RemoteException with the server's encoded exception as message.
 */
public class ServerProgressRequest extends RequestWithConfirmation<Object>
{
	private final boolean showProgress;

	public ServerProgressRequest(SignalProtocol<?> protocol, boolean showProgress)
	{
		super(protocol, (short) 25);
		this.showProgress = showProgress;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		out.writeBoolean(showProgress);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		if (!in.readBoolean())
			throw new RemoteException(String.valueOf(in.readObject()));
		in.readBoolean(); // the server runs on Mac OS X
		return Boolean.TRUE;
	}
}
