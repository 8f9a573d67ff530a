/*
 * Stand-in for Eclipse Net4j's TCP connector (Net4j is not served by Maven Central). One socket carries
 * the channels of several protocols. A frame is: channel id, correlation id, signal id, kind, length,
 * bytes. The accepting side opens a protocol for an OPEN frame from the server protocol factory of the
 * container with the protocol's type.
 */
package org.eclipse.net4j.tcp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.net4j.connector.Connector;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.container.IManagedContainer;
import org.eclipse.net4j.util.factory.IFactory;

public class TCPConnector extends Connector implements ITCPConnector
{
	private final String host;
	private final int port;
	private Socket socket;
	private DataOutputStream out;
	private final Map<Integer, SignalProtocol<?>> channels = new ConcurrentHashMap<Integer, SignalProtocol<?>>();
	private final AtomicInteger nextChannelID = new AtomicInteger();
	private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "net4j-signal");
		t.setDaemon(true);
		return t;
	});
	private final Object connectLock = new Object();
	private volatile boolean connected;

	/** Client side: connects to host:port when activated. */
	public TCPConnector(IManagedContainer container, String host, int port)
	{
		super(container);
		this.host = host;
		this.port = port;
	}

	/** Server side: a socket accepted by a TCPAcceptor. */
	public TCPConnector(IManagedContainer container, Socket socket)
	{
		super(container);
		this.socket = socket;
		this.host = socket.getInetAddress().getHostAddress();
		this.port = socket.getPort();
	}

	public String getHost()
	{
		return host;
	}

	public int getPort()
	{
		return port;
	}

	@Override
	protected void doActivate() throws Exception
	{
		// Unlike Net4j, which connects asynchronously through its selector, this stub connects in
		// a blocking call during activation.
		if (socket == null)
			socket = new Socket(host, port);
		socket.setTcpNoDelay(true);
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		final DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		synchronized (connectLock)
		{
			connected = true;
			connectLock.notifyAll();
		}
		Thread reader = new Thread("net4j-tcp-" + host + ":" + port)
		{
			@Override
			public void run()
			{
				read(in);
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	public boolean waitForConnection(long timeout)
	{
		long end = System.currentTimeMillis() + timeout;
		synchronized (connectLock)
		{
			while (!connected)
			{
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					return false;
				try
				{
					connectLock.wait(left);
				}
				catch (InterruptedException ex)
				{
					return false;
				}
			}
		}
		return true;
	}

	private void read(DataInputStream in)
	{
		try
		{
			for (;;)
			{
				final int channelID = in.readInt();
				final int correlationID = in.readInt();
				final short signalID = in.readShort();
				final byte kind = in.readByte();
				final byte[] data = new byte[in.readInt()];
				in.readFully(data);
				final SignalProtocol<?> protocol = channels.get(channelID);
				switch (kind)
				{
				case OPEN:
					openIncomingChannel(channelID, new String(data, "UTF-8"));
					break;
				case REQUEST:
					if (protocol != null)
						executor.execute(() -> protocol.handleRequest(correlationID, signalID, data));
					break;
				case RESPONSE:
				case FAILURE:
					if (protocol != null)
						protocol.handleResponse(correlationID, kind == FAILURE, data);
					break;
				case CLOSE:
					if (protocol != null)
					{
						channels.remove(channelID);
						protocol.channelClosed();
					}
					break;
				default:
					throw new IOException("Unknown frame kind " + kind);
				}
			}
		}
		catch (IOException ex)
		{
			// the connection is closed
		}
		finally
		{
			deactivate();
		}
	}

	private void openIncomingChannel(int channelID, String type) throws IOException
	{
		IFactory factory = getContainer().getFactory(SERVER_PROTOCOLS, type);
		if (factory == null)
		{
			sendFrame(channelID, 0, (short) 0, CLOSE, new byte[0]);
			return;
		}
		SignalProtocol<?> protocol = (SignalProtocol<?>) factory.create(null);
		channels.put(channelID, protocol);
		protocol.attach(this, channelID);
	}

	@Override
	public void openChannel(SignalProtocol<?> protocol)
	{
		int channelID = nextChannelID.incrementAndGet();
		channels.put(channelID, protocol);
		try
		{
			sendFrame(channelID, 0, (short) 0, OPEN, protocol.getType().getBytes("UTF-8"));
		}
		catch (IOException ex)
		{
			channels.remove(channelID);
			throw new IllegalStateException("Cannot open channel " + protocol.getType(), ex);
		}
		// Unlike Net4j, which waits for the peer to acknowledge a new channel, this stub attaches
		// at once; a peer with no factory for the type answers with CLOSE afterwards.
		protocol.attach(this, channelID);
	}

	@Override
	public void closeChannel(int channelID)
	{
		channels.remove(channelID);
		try
		{
			sendFrame(channelID, 0, (short) 0, CLOSE, new byte[0]);
		}
		catch (IOException ex)
		{
			// already closed
		}
	}

	/**
	 * Unlike Net4j, which packs signals into NIO buffers, this stub writes each message as one
	 * frame in its own layout.
	 */
	@Override
	public void sendFrame(int channelID, int correlationID, short signalID, byte kind, byte[] data) throws IOException
	{
		DataOutputStream o = out;
		if (o == null)
			throw new IOException("Not connected");
		synchronized (o)
		{
			o.writeInt(channelID);
			o.writeInt(correlationID);
			o.writeShort(signalID);
			o.writeByte(kind);
			o.writeInt(data.length);
			o.write(data);
			o.flush();
		}
	}

	@Override
	protected void doDeactivate() throws Exception
	{
		connected = false;
		for (SignalProtocol<?> protocol : new ArrayList<SignalProtocol<?>>(channels.values()))
			protocol.channelClosed();
		channels.clear();
		executor.shutdown();
		if (socket != null)
			socket.close();
	}
}
