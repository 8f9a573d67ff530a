package com.zentaria.clientserver.util;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.eclipse.emf.cdo.net4j.CDONet4jUtil;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.net4j.Net4jUtil;
import org.eclipse.net4j.tcp.TCPUtil;
import org.eclipse.net4j.util.container.ContainerUtil;
import org.eclipse.net4j.util.container.IManagedContainer;

/**
 * Base of the client and the server manager: port, timeout, Net4j container, users, queued event
 * tasks and the report of the running model import or export.
 */
public abstract class ClientServerManagerImpl implements ClientServerManager
{
	/** Port used when neither cs.port nor cs.defaultport is set. */
	public static final int DEFAULT_PORT = 2036;

	/** Milliseconds to wait for an answer of the other side. */
	public static final long TIMEOUT = 3600000L;

	protected volatile boolean jobRunning;
	protected volatile boolean modifying;
	protected final Queue<Runnable> eventTasks = new ConcurrentLinkedQueue<Runnable>();
	protected final List<String> serverMessages = Collections.synchronizedList(new ArrayList<String>());

	private IUserManager userManager;
	private IManagedContainer container;
	private final Object reportLock = new Object();
	private boolean reportAvailable;
	private String reportedFile;
	private Throwable reportedException;

	/** The port from cs.port, else cs.defaultport, else 2036. */
	public int getPort()
	{
		String port = System.getProperty("cs.port");
		if (port == null || port.length() == 0)
			port = System.getProperty("cs.defaultport");
		return port == null || port.length() == 0 ? DEFAULT_PORT : Integer.parseInt(port.trim());
	}

	/** Returns the first port from the given one on that nothing listens on. */
	public int getNextAvailablePortNumber(int port)
	{
		for (int p = port; p <= 65535; p++)
		{
			try (ServerSocket socket = new ServerSocket())
			{
				socket.bind(new InetSocketAddress(p));
				return p;
			}
			catch (IOException ex)
			{
				// busy, try the next one
			}
		}
		throw new IllegalStateException("No free port from " + port);
	}

	public long getTimeout()
	{
		return TIMEOUT;
	}

	/** The Net4j container with the in-JVM, TCP and CDO factories, made and activated once. */
	public synchronized IManagedContainer getContainer()
	{
		if (container == null)
		{
			container = ContainerUtil.createContainer();
			Net4jUtil.prepareContainer(container);
			TCPUtil.prepareContainer(container);
			CDONet4jUtil.prepareContainer(container);
			container.activate();
		}
		return container;
	}

	/** The user name given with -user (cs.user), or null. */
	public String getUserName()
	{
		return System.getProperty("cs.user");
	}

	/** The users of the file login.properties in the .zentaria folder of the user's home, loaded. */
	public synchronized IUserManager getUserManager()
	{
		if (userManager == null)
		{
			FileUserManager manager = new FileUserManager(new File(new File(System.getProperty("user.home"), ".zentaria"), "login.properties"));
			manager.activate();
			userManager = manager;
		}
		return userManager;
	}

	public boolean isRunningJob()
	{
		return jobRunning;
	}

	/** Runs the queued event tasks in the order they came. */
	public void runAllQueuedEventTasks()
	{
		Runnable task;
		while ((task = eventTasks.poll()) != null)
			task.run();
	}

	public void submitEventTask(Runnable task)
	{
		if (jobRunning || modifying)
			eventTasks.offer(task);
		else
			task.run();
	}

	/** Calls reInitialize(true, true) of the object. */
	public void reInitializeModel(EObject object)
	{
		try
		{
			object.getClass().getMethod("reInitialize", boolean.class, boolean.class).invoke(object, true, true);
		}
		catch (Exception ex)
		{
			throw new RuntimeException("Error in reInitializeModel", ex);
		}
	}

	/** The CDO replacement delivers no changes of other sessions, so no thread does. */
	public boolean isCDOChangeSubsciptionThread()
	{
		return false;
	}

	public void setModelReport(String filePath, Throwable exception)
	{
		synchronized (reportLock)
		{
			reportedFile = filePath;
			reportedException = exception;
			reportAvailable = true;
			reportLock.notifyAll();
		}
	}

	/** Waits for the other side to report the end of a model import or export and returns its file. */
	public String waitForSaveLoadFile()
	{
		long end = System.currentTimeMillis() + getTimeout();
		synchronized (reportLock)
		{
			while (!reportAvailable)
			{
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					throw new IllegalStateException("Timeout waiting for the model transfer");
				try
				{
					reportLock.wait(left);
				}
				catch (InterruptedException ex)
				{
					throw new IllegalStateException(ex);
				}
			}
			reportAvailable = false;
			Throwable exception = reportedException;
			reportedException = null;
			if (exception instanceof RuntimeException)
				throw (RuntimeException) exception;
			if (exception != null)
				throw new RuntimeException(exception);
			return reportedFile;
		}
	}

	/** Same as waitForSaveLoadFile: the path of the file that the other side transferred. */
	public String getTransferredFilePath()
	{
		return waitForSaveLoadFile();
	}
}
