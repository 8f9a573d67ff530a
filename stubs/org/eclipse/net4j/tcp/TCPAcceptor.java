/* Stand-in for Eclipse Net4j's TCP acceptor (Net4j is not served by Maven Central): listens on address:port and makes a connector for each accepted socket. */
package org.eclipse.net4j.tcp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.net4j.util.container.IManagedContainer;
import org.eclipse.net4j.util.lifecycle.Lifecycle;

public class TCPAcceptor extends Lifecycle
{
	private final IManagedContainer container;
	private final String address;
	private final int port;
	private ServerSocket serverSocket;
	private final List<TCPConnector> connectors = new CopyOnWriteArrayList<TCPConnector>();

	public TCPAcceptor(IManagedContainer container, String address, int port)
	{
		this.container = container;
		this.address = address;
		this.port = port;
	}

	@Override
	protected void doActivate() throws Exception
	{
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName(address), port));
		Thread thread = new Thread("net4j-tcp-acceptor-" + port)
		{
			@Override
			public void run()
			{
				accept();
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	private void accept()
	{
		while (!serverSocket.isClosed())
		{
			try
			{
				Socket socket = serverSocket.accept();
				TCPConnector connector = new TCPConnector(container, socket);
				// Unlike Net4j, whose acceptor fires a container event for each accepted
				// connector, this stub only keeps the connector in its own list.
				connectors.add(connector);
				connector.activate();
			}
			catch (IOException ex)
			{
				if (serverSocket.isClosed())
					return;
			}
			catch (RuntimeException ex)
			{
				// a failed connection does not stop the acceptor
			}
		}
	}

	@Override
	protected void doDeactivate() throws Exception
	{
		serverSocket.close();
		for (TCPConnector connector : connectors)
			connector.deactivate();
		connectors.clear();
	}
}
