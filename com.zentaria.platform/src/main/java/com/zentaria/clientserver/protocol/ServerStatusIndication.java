/*
 * Answers signal 12 from ServerStatusRequest. The request has no body, and the response is a
 * ServerStatus built from the local manager's isRunningJob flag, written as one serialized object.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.clientserver.util.ClientServerManager;
import com.zentaria.clientserver.util.ServerStatus;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Answers the ServerStatus.
 */
public class ServerStatusIndication extends IndicationWithResponse
{
	public ServerStatusIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 12);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		ClientServerManager manager = (ClientServerManager) getProtocol().getInfraStructure();
		// The flag is read when the response is written, so it shows whether a job is running at
		// that moment.
		out.writeObject(new ServerStatus(manager.isRunningJob()));
	}
}
