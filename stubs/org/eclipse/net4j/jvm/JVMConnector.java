/*
 * Stand-in for Eclipse Net4j's JVM connector (Net4j is not served by Maven Central). It connects to the
 * same process: a CDO session opened on it works on the repository of its container directly, so it
 * carries no channels.
 */
package org.eclipse.net4j.jvm;

import java.io.IOException;

import org.eclipse.net4j.connector.Connector;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.container.IManagedContainer;

public class JVMConnector extends Connector
{
	public JVMConnector(IManagedContainer container)
	{
		super(container);
	}

	public boolean waitForConnection(long timeout)
	{
		return isActive();
	}

	@Override
	public void openChannel(SignalProtocol<?> protocol)
	{
		throw new UnsupportedOperationException("The in-JVM connector carries no protocol channels");
	}

	@Override
	public void closeChannel(int channelID)
	{
	}

	@Override
	public void sendFrame(int channelID, int correlationID, short signalID, byte kind, byte[] data) throws IOException
	{
		throw new IOException("The in-JVM connector carries no protocol channels");
	}
}
