/*
 * Stand-in for Eclipse Net4j's SignalProtocol (Net4j is not served by Maven Central). A protocol is one
 * channel of a connector: it sends requests, waits for their responses and makes a reactor for each
 * incoming signal through createSignalReactor.
 */
package org.eclipse.net4j.signal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.net4j.connector.Connector;
import org.eclipse.net4j.connector.IConnector;
import org.eclipse.net4j.util.event.Notifier;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

public class SignalProtocol<INFRA_STRUCTURE> extends Notifier
{
	public static final long DEFAULT_TIMEOUT = 60000L;

	private final String type;
	private INFRA_STRUCTURE infraStructure;
	private long timeout = DEFAULT_TIMEOUT;
	private Connector connector;
	private int channelID;
	private final AtomicInteger nextCorrelationID = new AtomicInteger();
	private final Map<Integer, Object[]> pending = new ConcurrentHashMap<Integer, Object[]>();

	public SignalProtocol(String type)
	{
		this.type = type;
	}

	public String getType()
	{
		return type;
	}

	public INFRA_STRUCTURE getInfraStructure()
	{
		return infraStructure;
	}

	public void setInfraStructure(INFRA_STRUCTURE infraStructure)
	{
		this.infraStructure = infraStructure;
	}

	public long getTimeout()
	{
		return timeout;
	}

	public void setTimeout(long timeout)
	{
		this.timeout = timeout;
	}

	public IConnector getConnector()
	{
		return connector;
	}

	/** Opens this protocol as a new channel of the given connector (client side). */
	public void open(IConnector connector)
	{
		((Connector) connector).openChannel(this);
	}

	/** Called by the connector when the channel is opened. */
	public void attach(Connector connector, int channelID)
	{
		this.connector = connector;
		this.channelID = channelID;
		activate();
	}

	public void close()
	{
		Connector c = connector;
		if (c != null && isActive())
			c.closeChannel(channelID);
		channelClosed();
	}

	/** Called by the connector when the channel or the connection is closed. */
	public void channelClosed()
	{
		deactivate();
		for (Object[] slot : pending.values())
		{
			synchronized (slot)
			{
				slot[1] = new RemoteException("Channel closed");
				slot[2] = Boolean.TRUE;
				slot.notifyAll();
			}
		}
	}

	/** Returns the reactor for an incoming signal; null when the protocol knows no such signal. */
	protected SignalReactor createSignalReactor(short signalID)
	{
		return null;
	}

	/** Sends a request and returns the bytes of the response; waits at most the timeout. */
	byte[] request(short signalID, byte[] data, boolean waitForResponse) throws Exception
	{
		Connector c = connector;
		if (c == null || !isActive())
			throw new IllegalStateException("Protocol " + type + " is not open");
		int correlationID = nextCorrelationID.incrementAndGet();
		Object[] slot = new Object[3]; // response bytes, failure, done
		if (waitForResponse)
			pending.put(correlationID, slot);
		try
		{
			c.sendFrame(channelID, correlationID, signalID, Connector.REQUEST, data);
			if (!waitForResponse)
				return null;
			long end = System.currentTimeMillis() + timeout;
			synchronized (slot)
			{
				while (slot[2] == null)
				{
					long left = end - System.currentTimeMillis();
					if (left <= 0)
						throw new java.util.concurrent.TimeoutException("Timeout after " + timeout + " ms waiting for signal " + signalID);
					slot.wait(left);
				}
			}
			if (slot[1] != null)
				throw (RuntimeException) slot[1];
			return (byte[]) slot[0];
		}
		finally
		{
			pending.remove(correlationID);
		}
	}

	/** Called by the connector for a response or a failure to one of the requests. */
	public void handleResponse(int correlationID, boolean failure, byte[] data)
	{
		Object[] slot = pending.get(correlationID);
		if (slot == null)
			return;
		synchronized (slot)
		{
			if (failure)
			{
				Object cause = null;
				try
				{
					cause = new ExtendedDataInputStream(new ByteArrayInputStream(data)).readObject();
				}
				catch (Exception ex)
				{
					cause = ex;
				}
				Throwable t = cause instanceof Throwable ? (Throwable) cause : null;
				slot[1] = new RemoteException(t == null ? String.valueOf(cause) : t.getMessage(), t);
			}
			else
			{
				slot[0] = data;
			}
			slot[2] = Boolean.TRUE;
			slot.notifyAll();
		}
	}

	/** Called by the connector on a thread of its own for an incoming request. */
	public void handleRequest(int correlationID, short signalID, byte[] data)
	{
		Connector c = connector;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte kind = Connector.RESPONSE;
		try
		{
			SignalReactor reactor = createSignalReactor(signalID);
			if (reactor == null)
				throw new IllegalStateException("Unknown signal " + signalID + " for protocol " + type);
			ExtendedDataOutputStream out = new ExtendedDataOutputStream(bytes);
			reactor.execute(new ExtendedDataInputStream(new ByteArrayInputStream(data)), out);
			out.flush();
		}
		catch (Throwable ex)
		{
			kind = Connector.FAILURE;
			bytes = new ByteArrayOutputStream();
			ExtendedDataOutputStream out = new ExtendedDataOutputStream(bytes);
			try
			{
				try
				{
					out.writeObject(ex);
				}
				catch (java.io.IOException notSerializable)
				{
					bytes.reset();
					out.writeObject(new RuntimeException(ex.toString()));
				}
				out.flush();
			}
			catch (java.io.IOException ignore)
			{
			}
		}
		try
		{
			if (c != null)
				c.sendFrame(channelID, correlationID, signalID, kind, bytes.toByteArray());
		}
		catch (java.io.IOException ex)
		{
			// the connection is gone; nobody waits for the response any more
		}
	}
}
