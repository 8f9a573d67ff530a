/*
 * Stand-in for Eclipse Net4j's connectors (Net4j is not served by Maven Central). Base of the TCP and the
 * in-JVM connector: channels, one per protocol, and the frames they send.
 */
package org.eclipse.net4j.connector;

import java.io.IOException;

import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.container.IManagedContainer;
import org.eclipse.net4j.util.lifecycle.Lifecycle;

public abstract class Connector extends Lifecycle implements IConnector
{
	public static final byte OPEN = 1;
	public static final byte REQUEST = 2;
	public static final byte RESPONSE = 3;
	public static final byte FAILURE = 4;
	public static final byte CLOSE = 5;

	public static final String CONNECTORS = "org.eclipse.net4j.connectors";
	public static final String ACCEPTORS = "org.eclipse.net4j.acceptors";
	public static final String SERVER_PROTOCOLS = "org.eclipse.net4j.serverProtocols";

	private final IManagedContainer container;

	protected Connector(IManagedContainer container)
	{
		this.container = container;
	}

	/** The container that made this connector; it holds the protocol factories and repositories. */
	public IManagedContainer getContainer()
	{
		return container;
	}

	/** Opens a channel for the protocol at the other end of the connection. */
	public abstract void openChannel(SignalProtocol<?> protocol);

	public abstract void closeChannel(int channelID);

	public abstract void sendFrame(int channelID, int correlationID, short signalID, byte kind, byte[] data) throws IOException;
}
