/*
 * Connects a client to a CDO repository over a Net4j TCP connector and runs model changes and
 * server jobs over that connection. Model changes go through a single-threaded executor guarded by
 * modelLock. Server jobs are written into the shared JobDispatcher object, committed locally, and
 * then awaited on commitMonitor. That monitor is woken by a background commit-wait thread and by
 * ViewEventListener when server commits reach this view. A ClientProtocol on the same connector
 * carries direct requests for files, licenses, recovery files, windows and model import/export.
 * connect must succeed first, because later calls use transaction, protocol, jobDispatcher and
 * sessionId; disconnect tears these down and wakes all waiters.
 */
package com.zentaria.model.clientserver;

import com.zentaria.clientserver.ClientserverFactory;
import com.zentaria.clientserver.ClientserverPackage;
import com.zentaria.clientserver.Job;
import com.zentaria.clientserver.JobDispatcher;
import com.zentaria.clientserver.NOOPRevisionCache;
import com.zentaria.clientserver.ServerOperations;
import com.zentaria.clientserver.protocol.ByteTransferTypes;
import com.zentaria.clientserver.protocol.CheckOutLicenseRequest;
import com.zentaria.clientserver.protocol.ClearTransactionRequest;
import com.zentaria.clientserver.protocol.ClientProtocol;
import com.zentaria.clientserver.protocol.CloseSessionRequest;
import com.zentaria.clientserver.protocol.CloseWindowRequest;
import com.zentaria.clientserver.protocol.DeleteRecoveryFileRequest;
import com.zentaria.clientserver.protocol.DeleteRemoteRequest;
import com.zentaria.clientserver.protocol.DirectoryContentsRequest;
import com.zentaria.clientserver.protocol.DownloadFileSender;
import com.zentaria.clientserver.protocol.ExportToServerRequest;
import com.zentaria.clientserver.protocol.FreeLicenseRequest;
import com.zentaria.clientserver.protocol.GetLicenseUsageRequest;
import com.zentaria.clientserver.protocol.GetLicensesRequest;
import com.zentaria.clientserver.protocol.ImportFromServerRequest;
import com.zentaria.clientserver.protocol.LicensesRequest;
import com.zentaria.clientserver.protocol.NewModelRequest;
import com.zentaria.clientserver.protocol.OpenByteTransferFailedException;
import com.zentaria.clientserver.protocol.OpenSessionRequest;
import com.zentaria.clientserver.protocol.RecoveryFilesRequest;
import com.zentaria.clientserver.protocol.ReportModelRequest;
import com.zentaria.clientserver.protocol.ServerProgressRequest;
import com.zentaria.clientserver.protocol.ServerStatusRequest;
import com.zentaria.clientserver.protocol.UploadFileSender;
import com.zentaria.clientserver.util.ByteTransferUtil;
import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerManagerImpl;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.clientserver.util.LicenseManager;
import com.zentaria.clientserver.util.ServerStatus;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.events.ModelCDOAdapterPolicy;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.runnable.NativeRunner;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.ManagedProcess;
import com.zentaria.util.classes.ProcessListener;
import com.zentaria.util.classes.StackTraceUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.cdo.CDOObject;
import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.cdo.net4j.CDONet4jUtil;
import org.eclipse.emf.cdo.net4j.CDOSession;
import org.eclipse.emf.cdo.net4j.CDOSessionConfiguration;
import org.eclipse.emf.cdo.transaction.CDOTransaction;
import org.eclipse.emf.cdo.view.CDOAdapterPolicy;
import org.eclipse.emf.cdo.view.CDOViewInvalidationEvent;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.internal.cdo.view.CDOViewAdaptersNotifiedEvent;
import org.eclipse.net4j.Net4jUtil;
import org.eclipse.net4j.connector.IConnector;
import org.eclipse.net4j.signal.RemoteException;
import org.eclipse.net4j.tcp.ITCPConnector;
import org.eclipse.net4j.tcp.TCPUtil;
import org.eclipse.net4j.util.CheckUtil;
import org.eclipse.net4j.util.container.ContainerUtil;
import org.eclipse.net4j.util.container.IManagedContainer;
import org.eclipse.net4j.util.container.IPluginContainer;
import org.eclipse.net4j.util.event.IEvent;
import org.eclipse.net4j.util.event.IListener;
import org.eclipse.net4j.util.lifecycle.LifecycleUtil;
import org.eclipse.net4j.util.ref.ReferenceType;
import org.eclipse.net4j.util.security.PasswordCredentialsProvider;

/**
 * Internal API for the client side model manager. Not a part of the public
 * API. Handles client-server specific functionality.
 */
public class ClientManagerImpl extends ClientServerManagerImpl implements ClientManager
{

	/**
	 * The main executor running all model modifications.
	 */
	private ExecutorService modifyExecutor;
	/**
	 * Keep track of any process started using the comsolserver executable.
	 */
	private ManagedProcess serverProcess;
	/**
	 * Local host name.
	 */
	private String localHostName;
	/**
	 * The primary connector to the server.
	 */
	protected IConnector connector;
	/**
	 * The port to the server.
	 */
	private int port;
	/**
	 * The host (for instance localhost!) of the ZENTARIA Server running.
	 */
	private String host;
	/**
	 * The server address.
	 */
	private String serverAddress;
	/**
	 * The container for all the Net4j components.
	 */
	private IManagedContainer container;	
	/**
	 * Handles the jobs sent to the server.
	 */
	private JobDispatcher jobDispatcher;
	/**
	 * Monitor used to wait for and signal commits.
	 */
	private final int[] commitMonitor = new int[0];
	/**
	 * The server protocol.
	 */
	private ClientProtocol protocol;
	/**
	 * The id of the session.
	 */	
	private String sessionId;	
	/**
	 * The Flat results from running external jobs.
	 */
	private volatile FlSerializable[][] transferredJobResults = null;
	/**
	 * Value of a field passed from external job.
	 */
	private volatile Object transferredArrayJobResult = null;
	/**
	 * Lock guarding model modifications.
	 */
	private final Lock modelLock = new ReentrantLock();
	/**
	 * The thread running the model modification.
	 */
	private volatile Thread jobThread = null;
	/**
	 * Whether or not the current model job is complete.
	 */
	private volatile boolean jobCompleted;
	/**
	 * Number of times server operations have been disabled.
	 */
	private volatile int serverOperationsDisabled = 0;
	/**
	 * The number of the latest commit. 
	 */
	private volatile long commitCounter = 0;
	/**
	 * Whether the class path has been checked for Matlab
	 * specific jars.
	 */
	private boolean classPathChecked = false;
	/**
	 * True if running in Matlab.
	 */
	private boolean runningInMatlab = false;
	/**
	 * Executor used for importing/exporting models. Keeps them in the same order sent as well
	 * as preventing simultaneous imports/exports. 
	 */
	private ExecutorService modelTransferExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Executor used for waiting for commit. 
	 */
	private ExecutorService commitWaitExecutor = Executors.newSingleThreadExecutor();  
	/**
	 * Detached model entities. Keep track of these to be able to call dispose().
	 */
	private volatile List<Set<? extends CDOObject>> detachedObjects = new LinkedList<Set<? extends CDOObject>>();
	/**
	 * CDO transaction.
	 */
	protected CDOTransaction transaction;	
	/**
	 * CDO session.
	 */
	protected CDOSession session;
	/**
	 * Shutdown hook registered on the first connect.
	 */
	private Thread shutdownHook = null;
	
		
	/**
	 * Constructor for the client manager.
	 */
	public ClientManagerImpl()
	{
		super();
		// Created eagerly here; disconnectSession may shut it down and null it, and openConnection
		// then makes a new one, so a reconnect still has an executor.
		this.modifyExecutor = Executors.newSingleThreadExecutor();
		this.serverProcess = null;
	}
	
	@Override
	public boolean isConnected() 
	{
		// Connectedness depends only on the connector: disconnectSession and every failed connect
		// path set connector to null, which makes this false.
		return this.connector instanceof ITCPConnector;
	}
	

	@Override
	@SuppressWarnings("unchecked")
	public <T extends CDOObject> Object modify(final T object,final TransactionalOperation<T> operation) 
	{

		// Stays null if the operation returns nothing; the inline branch below returns directly
		// without touching the lock or the event queue.
		Object result = null;

		// Check if already running in the modification thread
		if(this.isRunningJob() && Thread.currentThread().equals(this.jobThread))
		{
			// A nested call from the executor's own thread runs inline. Submitting to the
			// single-thread executor and calling get() from its only worker would block forever.
			result = operation.execute(object);
			return result;
		}

		// If the model is locked further modifications are blocked
		if(!this.modelLock.tryLock()) 
		{
			String errorMessage = "Trying to queue a new model modification while locked.";
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,errorMessage);
			StackTraceUtil.logStackTrace(true,CsAbstractPlugin.LogLevel.INFO);
			throw new RuntimeException(errorMessage);
		}

		try
		{

			// The callable records the worker thread in jobThread, so that a modify call made from
			// inside the operation is recognised as nested and run inline.
			final Callable<Object> operationCallable = new Callable<Object>() 
			{
				@Override
				public Object call() throws Exception 
				{
					ClientManagerImpl.this.jobThread = Thread.currentThread();
					return operation.execute(object);
				}
			};
			try 
			{
				// modifying is what lets isWritable accept objects stored in a resource, and only
				// for as long as the operation runs.
				this.modifying = true;
				// get() blocks the caller until the operation finishes on the executor thread. Its
				// return value becomes the result of modify.
				result =  this.modifyExecutor.submit(operationCallable).get();
			} 
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			} 
			catch (ExecutionException e)
			{
				// An FlException thrown by the operation is rethrown unchanged; any other cause is
				// wrapped, so callers only see FlException or RuntimeException.
				final Throwable cause = e.getCause();
				if (cause instanceof FlException) 
				{
					throw (FlException)cause;
				}
				else 
				{
					throw new FlException(cause);
				}
			}
			catch (Throwable e)
			{
				throw new FlException(e);
			}
			finally
			{
				// jobThread and modifying are cleared before the queued events run. Event tasks
				// therefore see no modification in progress, and a modify call from them takes the
				// normal locked path on this thread.
				this.jobThread = null;
				this.modifying = false;

				// Run all queued event tasks
				if(object instanceof PrimitiveModelEntity)
				{
					// Disable history when running outstanding events.
					final Model model = ((PrimitiveModelEntity)object).getModel();
					try 
					{					
						// The inner finally re-enables history even when an event task throws, so
						// the model never stays with history off.
						model.hist().disable();
						this.runAllQueuedEventTasks();
					}
					finally
					{
						model.hist().enable();
					}
				}
				else
					this.runAllQueuedEventTasks();
			}

		} 
		finally
		{
			NativeRunner runner = null;
			runner.instance().flush();
			// The lock is released only after the events have run, so a new modification cannot
			// start while events from the previous one are still being processed.
			this.modelLock.unlock();
		}

		return result;
	}

	@Override
	public boolean isWritable(CDOObject object)
	{
		// An object with no resource (new or detached) is always writable. An object stored in a
		// resource is writable only while a modify operation is in progress.
		if (object.eResource() == null || this.modifying == true)
			return true;
		else
			return false;
	}

	@Override
	public void connect(String host,int port,String user,String password,org.eclipse.emf.cdo.session.CDOSession.ExceptionHandler exceptionHandler,ResourceSet set) 
	{
		try
		{
			// The license manager hooks bracket the connection only for non-thin clients. The post
			// hook runs in finally, so it also runs when openConnection throws.
			if(!SystemUtil.isThinClient())
				LicenseManager.preConnectOrDisconnect();

			this.openConnection(host, port, user, password, exceptionHandler, set);

		}
		finally
		{
			if(!SystemUtil.isThinClient())
				LicenseManager.postConnectOrDisconnect();
		}
	}
	
	/**
	 * Initialize the connection and Net4j components.
	 */
	private void openConnection(String host,int port,String user,String password,org.eclipse.emf.cdo.session.CDOSession.ExceptionHandler exceptionHandler,ResourceSet set)
	{	
		// host and port are stored before any attempt, but getHost and getPort report them only
		// once isConnected is true.
		this.port = port;
		this.host = host;

		// A standalone Java application builds and activates its own managed container with the
		// Net4j, TCP and CDO factories. Inside Eclipse the shared plugin container is used as it
		// is.
		if(CsPlugin.getInstance().isJavaApplication()) 
		{
			this.container = ContainerUtil.createContainer();

			Net4jUtil.prepareContainer(this.container);
			TCPUtil.prepareContainer(this.container);
			CDONet4jUtil.prepareContainer(this.container);

			this.container.activate();
		} 
		else // Running from within Eclipse
		{
			this.container = IPluginContainer.INSTANCE;
		}

		// Both the connector lookup and the removal after a failure use this key; for example host
		// "localhost" and port 2036 give "localhost:2036".
		final String connectorDescription = host + ":" + port;

		int attemptCount = 0;

		// Retry loop. Each failure removes the cached connector element, so the next getConnector
		// builds a fresh one. With an exception handler, each failure is reported with the attempt
		// count (1, 2, ...) and retried until the handler itself throws. Without one, the error
		// reaches the inner catch below, which tears down and aborts.
		while (true)
		{
			try 
			{
				this.connector =  TCPUtil.getConnector(this.container,connectorDescription);

				// Waits at most 10000 ms. A false result makes checkState throw, and the catch
				// below treats that like any other connection failure.
				boolean success = this.connector.waitForConnection(10000L); // Timeout after 10 seconds.

				CheckUtil.checkState(success, "Timeout on connection attempt");
				break;
			} 
			catch (Exception e) 
			{
				try
				{
					this.container.removeElement("org.eclipse.net4j.connectors", "tcp", connectorDescription);

					if(exceptionHandler != null)
					{
						exceptionHandler.handleException(null,++attemptCount,e);
						continue;
					}
					throw e;
				} 
				catch (Exception ex)
				{
					// Only a container this class created is deactivated here; the shared plugin
					// container is left running. Any exception, including one thrown by the
					// handler, ends as ConnectionAbortedException.
					if (CsPlugin.getInstance().isJavaApplication()) 
					{		
						if(this.connector != null)
						{
							LifecycleUtil.deactivate(this.connector);
						}

						if(this.container != null && this.container != IPluginContainer.INSTANCE)
							this.container.deactivate();

						this.container = null;
					}

					this.connector = null;
					throw new ConnectionAbortedException();
				}
			}
		}	

		// Create a default session configuration and open the actual session object
		final CDOSessionConfiguration configuration = CDONet4jUtil.createSessionConfiguration();
		// The session uses the connector that just connected. The repository name "repo1" is
		// fixed, and credentials are set only when a password is given.
		configuration.setConnector(this.connector);
		configuration.setRepositoryName("repo1");

		if(password != null)
		{
			final PasswordCredentialsProvider credentialsProvider = new PasswordCredentialsProvider(user,password);
			configuration.getAuthenticator().setCredentialsProvider(credentialsProvider);
		}   
	    configuration.setRevisionCache(new NOOPRevisionCache());
	    
		try
		{
			// If opening the session fails, connector is nulled so isConnected reports false. A
			// RemoteException passes through unchanged and every other failure is wrapped in
			// FlException.
			this.session = configuration.openSession();
		} 
		catch (RemoteException ex) 
		{
			this.connector = null;
			throw ex;
		}
		catch (Exception ex) 
		{
			this.connector = null;
			throw new FlException(ex);
		}
		
		// The clientserver package is registered so the JobDispatcher and Job objects in the
		// repository can be resolved. The commit timeout comes from the inherited getTimeout.
		this.session.getPackageRegistry().putEPackage(ClientserverPackage.eINSTANCE);
		this.session.options().setCommitTimeout(this.getTimeout());
		
		// Without a resource set, the transaction gets one of its own. With one, the repository
		// resources are loaded into the caller's set.
		if(set == null)
			this.transaction = this.session.openTransaction();
		else
		{
			// Use the provided resource set.
			this.transaction = this.session.openTransaction(set);		
		}
		
		// ModelCDOAdapterPolicy decides which objects subscribe to change notifications. Strong
		// cache references keep loaded objects from being garbage collected, and the NONE
		// strong-reference policy means adapters add no extra references.
		final CDOTransaction.Options options = this.transaction.options();	    

		// Use the model specific change subscription policy.
		options.addChangeSubscriptionPolicy(new ModelCDOAdapterPolicy());

		// Keep strong references in the cache.
		options.setCacheReferenceType(ReferenceType.STRONG);

		options.setStrongReferencePolicy(CDOAdapterPolicy.NONE);

		// Add a view listener	
		this.transaction.addListener(new ViewEventListener());

		// The "/clientserver" resource must exist and its first root must be the JobDispatcher. An
		// empty resource makes get(0) throw, and a different first root fails the cast.
		final CDOResource resource = this.getResource("/clientserver");
		
		if (resource == null)
			CsPlugin.throwError(new FlException("Could not find the job model in the repository."));
				
		this.jobDispatcher = (JobDispatcher)resource.getContents().get(0);
		CheckUtil.checkState(this.jobDispatcher,"client/server model not available");

		// Open the connection to the server
		this.protocol = new ClientProtocol(this,this.connector);
		this.protocol.setTimeout(this.getTimeout());

		final String username = SystemUtil.getHostName();
		final String hostAddress = SystemUtil.getHostAddress();

		// Sends the user, the local host name and address, and the port. The reply's first two
		// entries are the session id, which createJob stamps on every Job, and the server address,
		// which isLocalServer compares.
		final OpenSessionRequest openSessionRequest = new OpenSessionRequest(this.protocol,user,username,hostAddress,port);

		try
		{		
			final String[] resultInfo = (String[])openSessionRequest.send();
			this.sessionId = resultInfo[0];
			this.serverAddress = resultInfo[1];
		}
		catch (Exception e)
		{
			this.connector = null;
			throw new FlException(e);
		}

		// These executors may have been shut down and nulled by an earlier disconnectSession; they
		// are recreated here so a reconnect works.
		if(this.modifyExecutor == null)
			this.modifyExecutor = Executors.newSingleThreadExecutor();

		if(this.modelTransferExecutor == null)
			this.modelTransferExecutor = Executors.newSingleThreadExecutor();
		
		if(this.commitWaitExecutor == null)
			this.commitWaitExecutor = Executors.newSingleThreadExecutor();
		
		// Start a new thread to wait for commits from the server
		this.commitWaitExecutor.execute(new Runnable() 
		{
			@Override
			public void run() 
			{
				while(ClientManagerImpl.this.jobDispatcher != null && ClientManagerImpl.this.isConnected())
					ClientManagerImpl.this.waitForCommit(Long.MAX_VALUE);
			}			
		});		

		// Adding a shutdown hook to take care of unexpected terminations.
		if(this.shutdownHook == null)
		{
		// The hook is registered at most once per instance, so reconnecting adds no duplicates. It
		// calls disconnect on JVM exit and logs any failure at debug level only.
		this.shutdownHook = new Thread()
		{
			@Override
			public void run() 
			{
				try 
				{
					ClientManagerImpl.this.disconnect();
				}
				catch (Throwable e) 
				{
					CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Disconnect failed", e);
				}
			}
		};
		Runtime.getRuntime().addShutdownHook(this.shutdownHook);
		}
	}	

	public void launchServer(ResourceSet resourceSet)
	{
		// Only one launched server process is tracked at a time; terminateServer clears it so a
		// new launch is possible.
		if(this.serverProcess != null)
			CsPlugin.throwError(new RuntimeException("A new server cannot be launched since a server is already started."));

		final FlStringList cmdLine = new FlStringList();
		// Builds the binaries directory from the install root and the lower-cased architecture
		// name; for example "/opt/cs" and "X64" give "/opt/cs/bin/x64".
		final String platform = SystemUtil.getArchName().toLowerCase(Locale.ENGLISH);
		final String csRoot = SystemUtil.getCsRoot();
		final String binDir = csRoot + File.separator + "bin" + File.separator + platform;

		// Windows starts the executable directly, while other platforms start the script with a
		// "server" subcommand. Both then get the same port arguments.
		if(SystemUtil.isWindows())
		{
			// Path to the comsolserver executable.
			cmdLine.add(binDir + File.separator + "comsolserver.exe");
		}
		else
		{
			// Path to the zentaria script file.
			cmdLine.add(binDir + File.separator + "zentaria");
			cmdLine.add("server");
		}

		// Find a free port number. 
		final int startPort = this.getPort();
		final int port = this.getNextAvailablePortNumber(startPort);

		try 
		{
			cmdLine.add("-port");
			cmdLine.add(String.valueOf(port));

			// The process runs in the binaries directory. ManagedProcess.configure prepares the
			// builder before start.
			final ProcessBuilder processBuilder = new ProcessBuilder(cmdLine.toArray());
			ManagedProcess.configure(processBuilder);
			processBuilder.directory(new File(binDir));

			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG,"Launching ZENTARIA Server using the following command: " + cmdLine + " -port " + port);

			final Process process = processBuilder.start();
			this.serverProcess = new ManagedProcess(process,new ProcessListener());
			// If the process is still running after 10000 ms, the TimeoutException is swallowed
			// and exitValue stays 0, so a running server counts as started. Only a nonzero exit
			// within that time aborts.
			int exitValue = 0;
			try 
			{
				exitValue = this.serverProcess.waitFor(10000L);
			}
			catch (TimeoutException e) {}

			if(exitValue != 0) {
				throw new FlException("Program_did_not_exit_normally");
			}

			final String serverHost = "localhost";
			// Polls the port until a socket opens, then connects through the model manager to
			// localhost on the chosen port.
			this.waitForServer(serverHost,port);

			ModelInternalUtil.getModelManager().connect(serverHost, port);
			
		}
		catch (Exception ex) 
		{
			// Any failure destroys the started process and clears serverProcess, so a later launch
			// is not refused; the cause is kept in the thrown exception.
			this.terminateServer();
			throw new RuntimeException("Could not start the server.",ex);
		}
	}

	public void terminateServer()
	{
		if(this.serverProcess != null)
			this.serverProcess.destroy();

		this.serverProcess = null;
	}

	@Override
	public Object runServerJob(CDOObject object,String operation,Object... args) 
	{
		// While server operations are disabled, a call is logged with a stack trace but still goes
		// ahead.
		if(this.serverOperationsDisabled > 0) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "A server operation is invoked while server operations are disabled.");
			StackTraceUtil.logStackTrace(true,CsAbstractPlugin.LogLevel.INFO);
		}

		// Only one job can be in flight: executeJob uses the dispatcher's single incoming and
		// outgoing slots and the shared commitMonitor.
		if(this.jobRunning)	
		{
			String errorMessage = "Cannot call a server operation while one is already running.";
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,errorMessage);
			StackTraceUtil.logStackTrace(true,CsAbstractPlugin.LogLevel.DEBUG);
			
			throw new IllegalStateException(errorMessage);
		}

		if(!this.isConnected())
			CsPlugin.throwError(new RuntimeException("Launching ZENTARIA Server automatically not supported"));

		// The server job call is only possible on an object in a CDOResource.
		if(!(object.eResource() instanceof CDOResource))
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG,"Unable to run a server job with a non CDO object: " + operation);
			return null;
		}
		
		// Create job and execute it.
		final Job job = this.createJob(object,operation,args);
		return this.executeJob(job);
	}

	@Override
	public String getHost() 
	{
		// When not connected, the host comes from the "cs.host" system property, which may be
		// unset and give null.
		if(this.isConnected())
			return this.host;
		else
			return System.getProperty("cs.host");
	}

	@Override
	public int getPort() 
	{
		if(this.isConnected())
			return this.port;
		else
			return super.getPort();
	}

	@Override
	public void addJobParameters(final Job job,final Object... args) 
	{
		ClientServerUtil.addJobParameters(job,args);
	}

	@Override
	public void disconnect() 
	{
		// Nothing happens when not connected, so a second call, or the shutdown hook after a
		// manual disconnect, does nothing.
		if(this.isConnected())
		{
			try
			{
				if(!SystemUtil.isThinClient())
					LicenseManager.preConnectOrDisconnect();

				this.disconnectSession();

			} finally
			{
				if(!SystemUtil.isThinClient())
					LicenseManager.postConnectOrDisconnect();

				// After teardown isConnected is false. Waking every waiter lets waitForCommit's
				// loop end, which ends the background commit-wait thread.
				synchronized (this.commitMonitor)
				{
					this.commitMonitor.notifyAll();
				}

			}
		}	
	}
	
	private void disconnectSession() 
	{
		// Executors are shut down only in a standalone Java application; inside Eclipse they are
		// kept for reuse. shutdown lets already queued tasks finish.
		if(SystemUtil.isJavaApplication() && this.modifyExecutor != null)
		{
			this.modifyExecutor.shutdown();
			this.modifyExecutor = null;
		}
		
		if(SystemUtil.isJavaApplication() && this.modelTransferExecutor != null)
		{
			this.modelTransferExecutor.shutdown();
			this.modelTransferExecutor = null;
		}
		
		if(SystemUtil.isJavaApplication() && this.commitWaitExecutor != null)
		{
			this.commitWaitExecutor.shutdown();
			this.commitWaitExecutor = null;
		}			

		if(this.protocol != null)
		{
			// The close request is sent before the protocol closes. A send failure is only logged,
			// so the rest of the teardown still runs.
			final CloseSessionRequest request = new CloseSessionRequest(this.protocol,this.sessionId);
			try
			{
				request.send();
			}
			catch (Exception ex) 
			{
				CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"Error when sending CloseSessionRequest signal: " + ex.getMessage());
			}

			this.protocol.close();
		}

		// The session is closed before its connector is deactivated, and the container last; only
		// a container created by this class is deactivated.
		if (this.session != null) 
		{
			this.session.close();
		}

		if(this.connector != null)
		{
			LifecycleUtil.deactivate(this.connector);
		}			

		if(this.container != null && this.container != IPluginContainer.INSTANCE)
			this.container.deactivate();

		// Nulling the connector is what makes isConnected false from now on.
		this.transaction = null;
		this.session = null;
		this.connector = null;
		this.container = null;
	}

	@Override
	public ServerOperations getServerOperations() 
	{
		// The JobDispatcher loaded at connect time serves as the ServerOperations object.
		return this.jobDispatcher;
	}

	@Override
	public CDOResource getResource(String uri) 
	{
		CDOResource resource = null;
		
		// hasResource is checked first, so a missing path gives null instead of reaching
		// getResource.
		if (this.transaction.hasResource(uri)) {
			resource = this.transaction.getResource(uri);
		}
		
		return resource;
	}
	
	@Override
	public boolean hasResource(String uri) {
		return this.transaction.hasResource(uri);
	}

	@Override
	public CDOResource getRootResource() 
	{
		return this.transaction.getRootResource();
	}	

	@Override
	public CDOResource openResource(String uri)	
	{			
		// A new resource is created in the local transaction and reaches the repository only with
		// the next commit.
		return this.transaction.getOrCreateResource(uri);
	}

	@Override
	public void registerEPackage(EPackage ePackage) 
	{
		this.session.getPackageRegistry().putEPackage(ePackage);		
	}

	@Override
	public synchronized long commit() 
	{
		// On a conflict, all local changes are rolled back and logged without throwing. A failed
		// commit is also rolled back, then reported as an error. Both cases return the
		// transaction's last commit time. Being synchronized, commit never runs at the same time
		// as the other synchronized protocol calls.
		final boolean hasConflict = this.transaction.hasConflict();

		if(hasConflict) 
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"Conflict in client transaction!");
			for(Object conflictObj : this.transaction.getConflicts())
				CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG,"   conflict in object: " + conflictObj);	

			StackTraceUtil.logStackTrace(true,CsAbstractPlugin.LogLevel.DEBUG);
			this.transaction.rollback();	
		}
		else
		{
			try  {
				this.transaction.commit();	
			} catch (Throwable ex) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"Error_during_client_transaction");
				StackTraceUtil.logStackTrace(true,CsAbstractPlugin.LogLevel.DEBUG);
				this.transaction.rollback();
				CsPlugin.throwError(new FlException("Error_during_client_transaction",ex));
			}
		}
		
		return this.transaction.getLastCommitTime();
	}

	@Override
	public synchronized String uploadFile(File file,IProgressMonitor pm)
	{
		UploadFileSender sender = null;
		try 
		{
			// A missing local file fails here, before anything is sent. The progress monitor is
			// not used; the sender gets null.
			sender = new UploadFileSender(file,null);
		} 
		catch (FileNotFoundException e) 
		{
			CsPlugin.throwError(new FlException(e));
		}

		try 
		{
			// The server's reply to the upload is the remote path, which is returned to the
			// caller.
			final String remotePath = (String)ByteTransferUtil.upload(this.protocol,sender,ByteTransferTypes.UPLOADFILE);
			return remotePath;
		} 
		catch (OpenByteTransferFailedException e) 
		{
			CsPlugin.throwError(new FlException(e));
		}

		return null;
	}

	@Override 
	public synchronized void downloadFile(String remotePath,File localFile,IProgressMonitor pm)
	{
		DownloadFileSender downloadFileSender = null;

		try 
		{
			// The local target file is handed to the sender. A FileNotFoundException from it is
			// reported before any transfer starts.
			downloadFileSender = new DownloadFileSender(remotePath,localFile,null,null);
		} 
		catch (FileNotFoundException e) 
		{
			CsPlugin.throwError(new FlException(e));
		}

		try
		{
			ByteTransferUtil.download(this.protocol,downloadFileSender,ByteTransferTypes.DOWNLOADFILE);
		} catch (OpenByteTransferFailedException e) 
		{
			CsPlugin.throwError(new FlException(e));
		}
	}

	/**
	 * Download a directory from the server.
	 */	
	@Override
	public synchronized void downloadDirectory(String remoteDirectoryPath,File localDirectory,IProgressMonitor pm)
	{
		// Get all files in the directory.
		final DirectoryContentsRequest request = new DirectoryContentsRequest(this.protocol,remoteDirectoryPath);
		String[][] files = null;
		try 
		{
			// Each entry holds the remote path first, then the subdirectory names, then the file
			// name.
			files = (String[][])request.send();
		} 
		catch (RemoteException ex)
		{
			CsPlugin.throwError(new FlException("Error_during_download_of_file_from_server",ex));	
		}
		catch (Exception ex) 
		{
			CsPlugin.throwError(new FlException("Error_during_download_of_file_from_server",ex));	
		}

		// For each file, get the remote path to it and create a local path.
		for(String[] fileNames : files) 
		{
			// For example, {"r/a/b.txt", "a", "b.txt"} downloads to localDirectory/a/b.txt: only
			// the middle entries become directories.
			final String remoteFile = fileNames[0];

			// Construct local path
			File currentPath = localDirectory;
			for(int i=1; i<fileNames.length-1; i++) 
			{
				currentPath = new File(currentPath,fileNames[i]); // Local directory to file.
			}

			// Get local file name, ex. "file.txt"
			final String localFileName = fileNames[fileNames.length-1];
			final File localFile = new File(currentPath,localFileName);

			// Entries whose names resolve outside localDirectory, for example through "..", are
			// rejected before any directory is created.
			if(!isInsideDirectory(localDirectory,localFile))
				throw new FlException("Error_during_download_of_file_from_server");

			currentPath.mkdirs(); // Create directories

			// Download file using the method above.
			this.downloadFile(remoteFile,localFile,pm);
		}
	}


	/**
	 * Checks whether the given file lies below the given directory.
	 */
	private static boolean isInsideDirectory(File directory,File file)
	{
		try
		{
			// Canonical paths resolve ".." and symbolic links. The trailing separator stops
			// "/tmp/out" from accepting "/tmp/outside/x".
			final String base = directory.getCanonicalPath();
			final String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return file.getCanonicalPath().startsWith(prefix);
		}
		catch (IOException e)
		{
			throw new FlException(e);
		}
	}

	@Override
	public synchronized String[] getRecoveryFiles()
	{
		final RecoveryFilesRequest request = new RecoveryFilesRequest(this.protocol);
		String[] result = null;

		try {
			result = (String[])request.send();
		} catch (RemoteException ex) {
			CsPlugin.throwError(new FlException("Error_during_download_of_available_recovery_files_from_server",ex));
		} catch (Exception ex) {
			CsPlugin.throwError(new FlException("Error_during_download_of_available_recovery_files_from_server",ex));
		}

		// A null reply becomes an empty array, so callers can iterate without a null check.
		return (result != null?result:new String[0]);

	}

	@Override
	public synchronized boolean deleteRecoveryFile(String remotePath)
	{
		final DeleteRecoveryFileRequest request = new DeleteRecoveryFileRequest(this.protocol,remotePath);
		try {
			// Any failure, remote or local, gives false without logging.
			return (boolean)request.send();
		} catch (Exception ex) {
			return false;
		}
	}

	@Override
	public synchronized boolean deleteRecoveryFile()
	{
		// "current" is passed as the path. Unlike the one-argument version, this one logs failures
		// at debug level.
		final DeleteRecoveryFileRequest request = new DeleteRecoveryFileRequest(this.protocol,"current");
		try {
			return (boolean)request.send();
		} catch (Exception ex) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG,"Failed to delete recovery file",ex);
			return false;
		}
	}
	
	@Override
	public synchronized boolean deleteRemote(String remotePath)
	{
		// Like deleteRecoveryFile, any failure gives false and nothing is logged.
		final DeleteRemoteRequest request = new DeleteRemoteRequest(this.protocol,remotePath);
		try {
			return (boolean)request.send();
		} catch (Exception ex) {
			return false;
		}
	}



	@Override
	public synchronized void checkOutLicense(LicenseType licenseType)
	{
		// The request includes the cached class-path check below. Remote failures are wrapped with
		// the remote exception's cause.
		final CheckOutLicenseRequest request = new CheckOutLicenseRequest(this.protocol,licenseType,this.isRunningInMatlab());
		try 
		{
			request.send();
		}
		catch (RemoteException ex) 
		{
			CsPlugin.throwError(new FlException("Unable_to_checkout_license_from_server",ex.getCause()));
		} catch (Exception ex) 
		{
			if(ex instanceof FlException)
				throw (FlException)ex;
			else
				throw new FlException(ex);
		}

	}

	@Override
	public synchronized int getLicenseUsageInfo(LicenseType licenseType,boolean getTotalAmount)
	{
		final GetLicenseUsageRequest request = new GetLicenseUsageRequest(this.protocol,licenseType,getTotalAmount);
		try 
		{
			// The server's reply is returned as the usage count. Remote failures are wrapped with
			// the remote cause; FlException passes through and other exceptions are wrapped.
			return (int)request.send();
		}
		catch (RemoteException ex) 
		{
			CsPlugin.throwError(new FlException(ex.getCause()));
		} catch (Exception ex) 
		{
			if(ex instanceof FlException)
				throw (FlException)ex;
			else
				throw new FlException(ex);
		}

		return -1;

	}

	/**
	 * The class path is scanned once and the result is cached in runningInMatlab. Each jar name
	 * must be preceded by the file separator and followed by the path separator, for example
	 * "/mwt.jar:" on Unix, and all three must be present.
	 */
	private boolean isRunningInMatlab() 
	{
		if(!this.classPathChecked) 
		{
			final String sep = File.separator;
			final String cp = System.getProperty("java.class.path");
			final String pathSep = File.pathSeparator;
			this.runningInMatlab = cp.contains(sep + "mwt.jar" + pathSep) && cp.contains(sep + "matlab.jar" + pathSep) 
					&& cp.contains(sep + "jmi.jar" + pathSep);
		}		
		this.classPathChecked = true;

		return this.runningInMatlab;		
	}

	@Override
	public boolean isLocalServer()
	{
		// The server counts as local when this host's address equals the server address from the
		// session reply. When not connected this is false.
		if(this.isConnected() && SystemUtil.getHostAddress().equals(this.serverAddress))
			return true;
		else
			return false;
	}

	@Override
	public synchronized void freeFeature(LicenseType licenseType)
	{		
		// Like checkOutLicense, remote failures are wrapped with the remote cause and other
		// exceptions are rethrown as FlException.
		final FreeLicenseRequest request = new FreeLicenseRequest(this.protocol,licenseType);
		try 
		{
			request.send();
		}
		catch (RemoteException ex) 
		{
			CsPlugin.throwError(new FlException("Unable_to_free_license_from_server",ex.getCause()));
		} 
		catch (Exception ex) 
		{
			if(ex instanceof FlException)
				throw (FlException)ex;
			else
				throw new FlException(ex);
		}

	}

	@Override
	public LicenseType[] getCheckedOutLicenses()
	{
		// The three license queries share getLicenses and differ only in the fixed message type
		// code sent.
		return this.getLicenses((short) 101);		
	}

	@Override
	public LicenseType[] getBlockedLicenses()
	{
		return this.getLicenses((short) 103);
	}

	@Override
	public LicenseType[] getLicensesWhichCantBeCheckedOutWhenTesting()
	{
		return this.getLicenses((short) 105);
	}

	private synchronized LicenseType[] getLicenses(short messageType)
	{
		final GetLicensesRequest request = new GetLicensesRequest(this.protocol,messageType);
		// An empty array is the default, so a failed request gives no licenses and only a log
		// entry. A null reply from the server is returned as null.
		LicenseType[] result = new LicenseType[0];
		try 
		{
			result = (LicenseType[])request.send();

		}
		catch (RemoteException ex) 
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"Unable_to_get_license_information_from_server ",ex);
		} catch (Exception ex)
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"Unable_to_get_license_information_from_server ",ex);
		}

		return result;

	}

	@Override
	public void setLicensesToBlock(LicenseType[] licenses)
	{
		// The two setters share sendLicenses and differ only in the message type code. A failure
		// is logged and not raised.
		this.sendLicenses((short) 102,licenses);	
	}

	@Override
	public void setLicensesWhichCantBeCheckedOutWhenTesting(LicenseType[] licenses) 
	{
		this.sendLicenses((short) 104,licenses);
	}

	private synchronized void sendLicenses(short messageType,LicenseType[] licenses)
	{		
		final LicensesRequest request = new LicensesRequest(this.protocol,messageType,licenses);
		try 
		{
			request.send();			
		}
		catch (RemoteException ex) 
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"Unable_to_send_license_information_to_server ",ex);
		} catch (Exception ex)
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"Unable_to_send_license_information_to_server ",ex);
		}
	}

	/**
	 * Sends a request to clear the given transaction on the server.
	 */
	public synchronized void clearTransaction(String transactionId,boolean stopAllOperations)
	{		
		// Failures are logged and not raised, so callers get no sign that the transaction stayed
		// on the server.
		final ClearTransactionRequest request = new ClearTransactionRequest(this.protocol,transactionId,stopAllOperations);
		try 
		{
			request.send();			
		}
		catch (RemoteException ex) 
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"Unable_to_clear_transaction_on_server ",ex);
		} catch (Exception ex)
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"Unable_to_clear_transaction_on_server ",ex);
		}
	}


	@Override
	public synchronized ServerStatus getServerStatus() 
	{
		final ServerStatusRequest request = new ServerStatusRequest(this.protocol);
		// Any failure is logged and gives null, which callers must allow for.
		ServerStatus serverStatus = null;
		try 
		{
			serverStatus = (ServerStatus)request.send();
		}
		catch (RemoteException ex) 
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"Unable_to_get_status_from_server ",ex);
		} catch (Exception ex)
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"Unable_to_get_status_from_server ",ex);
		}

		return serverStatus;

	}

	@Override
	public void setTransferredJobResult(FlSerializable[][] result)
	{
		// Held until getJobResult reads it for non-serializable result types; executeJob clears it
		// after each job. volatile makes a write from another thread visible to the job thread.
		this.transferredJobResults = result;
	}

	@Override
	public void setTransferredArrayJobResult(Object result)
	{
		// Checked first by getJobResult for array result types and cleared by executeJob after
		// each job.
		this.transferredArrayJobResult = result;
	}

	@Override
	public void disableServerOperations()
	{
		// A counter, not a flag, so nested disable/enable pairs balance. While it is above zero,
		// runServerJob logs an error.
		this.serverOperationsDisabled++;
	}

	@Override
	public void enableServerOperations()
	{
		// An extra enable never takes the counter below zero.
		if(this.serverOperationsDisabled > 0)
			this.serverOperationsDisabled--;
	}

	@Override
	public CDOTransaction.Options getCDOTransactionOptions() 
	{
		return this.transaction.options();
	}

	@Override
	public void waitForCommit(long timeout) 
	{
		// The parameter named timeout is compared with commitCounter, so it works as a commit
		// number to reach. Example: a target of 5 and a counter of 3 waits; if a wake-up reads
		// counter 5 from the dispatcher, the loop ends. Each wake-up also notifies all other
		// waiters, and interrupts are only logged.
		synchronized(this.commitMonitor)
		{
			while(this.commitCounter < timeout && (this.jobDispatcher != null) && this.isConnected()) 
			{
				try 
				{
					this.commitMonitor.wait();
				} catch (InterruptedException e) 
				{
					CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG,"InterruptedException in waitForCommit()");
				}

				if((this.jobDispatcher != null) && this.isConnected())
					this.commitCounter = this.jobDispatcher.getCounter();

				this.commitMonitor.notifyAll();
			}
		}
	}

	@Override
	public IConnector getConnector()
	{
		return this.connector;
	}

	private boolean isServerReachable(String serverName, int serverPort) 
	{
		boolean serverReachable = true;
		try 
		{
			// The server counts as reachable when a TCP socket opens; any failure, such as a
			// refused connection, gives false.
			new Socket(serverName, serverPort).close();
		} 
		catch (Throwable e) {
			serverReachable = false;
		}

		return serverReachable;
	}

	private void waitForServer(String serverHost,int serverPort) 
	{
		// Retries immediately, with no pause between attempts, and checks the 10000 ms limit
		// before each attempt.
		final long startTime = System.currentTimeMillis();
		final long timeout = 10000;

		do 
		{
			if(System.currentTimeMillis()-startTime >= timeout)
				throw new RuntimeException("Timeout waiting for the repository to start");
		}
		while(!this.isServerReachable(serverHost,serverPort));		
	}
	
	/**
	 * Execute the external job, synchronised.
	 */
	private Object executeJob(Job job) 
	{
		final EObject context = job.getContext();
	    final String description = job.getDescription();

		try
		{		
			// Enqueue the job in the model.
			this.jobDispatcher.setIncoming(job);

			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG,"Job enqueued:  " + job + "  (" + description + ")");

			synchronized (this.commitMonitor) 
			{
				// Reset job completion flag.
				this.jobCompleted = false;

				// Signal that the job has been enqueued.
				this.jobRunning = true;
				this.commitMonitor.notifyAll();

				// Wait until there is a commit.
				try 
				{
					// While the commit-wait thread is parked in waitForCommit, the notifyAll above
					// wakes it, and its own notifyAll after reading the counter wakes this wait.
					// So this wait works as a handshake, not as a wait for a server commit.
					this.commitMonitor.wait();
				} catch (InterruptedException e) 
				{
					CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG,"InterruptedException in executeServerJob()");
				}

				// Commits the incoming job so the server sees it; this nests this object's monitor
				// inside commitMonitor.
				this.commit(); // Locally commit

				// Every wake-up, whether from the listener or from the commit-wait relay, checks
				// whether the server has put a result in the outgoing slot.
				while (!this.jobCompleted) 
				{
					try 
					{
						this.commitMonitor.wait();
					} catch (InterruptedException e) 
					{
						CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG,"InterruptedException in executeServerJob()");
					}

					if(this.jobDispatcher.getOutgoing() != null)
						this.jobCompleted = true;
				}
			}
		} 
		finally
		{
			// Clearing jobRunning in finally lets ViewEventListener collect detached objects again
			// and lets the next runServerJob through, even after a failure.
			this.jobRunning = false;
		}

		// Dispose detached objects
		synchronized (this) 
		{		
			// Object sets detached by server commits outside jobs are disposed here under this
			// object's monitor, the same one the listener holds when adding them.
			for(Set<? extends CDOObject> objectsSet : this.detachedObjects) 
			{
				if(objectsSet != null && !objectsSet.isEmpty()) 
				{
					this.disposeModelEntities(objectsSet);
					objectsSet = null;
				}
			}
			this.detachedObjects.clear();
		}		

		// The result must be read before the transferred arrays are cleared below.
		final Object result = this.getJobResult(job);

		this.transferredJobResults = null;
		this.transferredArrayJobResult = null;

		// Handle client_server model initialization after a server operation has been performed.
		if(!(context instanceof ServerOperations)) 
		{			
			// When the context is not the dispatcher, the model is reinitialised from the first
			// root of the context's resource. Server operations are disabled meanwhile, so any
			// server call made during reinitialisation is logged as an error.
			final EObject obj = context.eResource().getContents().get(0);

			try
			{
				this.disableServerOperations();
				ClientServerUtil.getClientServerManager().reInitializeModel(obj);
			}
			finally
			{
				this.enableServerOperations();
			}
		}

		CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG,"Job completed:  " + description);

		// Throw any Java exception generated in the server
		final Throwable exception = job.getException();

		// Clear the outgoing job in the model.
		this.jobDispatcher.setOutgoing(null);

		if(exception != null)
		{
			// Server messages are cleared and the server-side exception is rethrown wrapped;
			// queued events are not run in this case.
			this.serverMessages.clear();
			throw new FlException(exception);
		}

		// Run all queued event tasks unless a modification is in progress
		if(!this.modifying)
			this.runAllQueuedEventTasks();

		return result;
	}
	
	/**
	 * Disposes any PrimitiveModelEntities in a set of objects.
	 */
	private void disposeModelEntities(Set<? extends CDOObject> objectsSet)
	{
		// A failed dispose is logged and skipped, so one bad entity does not stop disposal of the
		// rest.
		for(CDOObject obj : objectsSet) 
		{
			if(obj instanceof PrimitiveModelEntity) 
			{
				final PrimitiveModelEntity primitiveModelEntity= (PrimitiveModelEntity)obj;
				try
				{
					primitiveModelEntity.disposeThis(true);
				}
				catch (Exception ex) 
				{
					CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"Error when disposing an object");								
				}
			}
		}
	}

	/**
	 * Get local host name.
	 */
	private String getLocalHostName() 
	{
		if(this.localHostName == null) 
		{
			try 
			{
				this.localHostName = InetAddress.getLocalHost().toString();
			} catch (UnknownHostException e) 
			{
				this.localHostName = "unknown";
			}
		}

		return this.localHostName;	
	}


	/**
	 * Returns the job result of the correct type.
	 */
	private Object getJobResult(Job job)
	{
		// No result type means a void operation, so null is returned.
		final EClassifier returnType = job.getResultType();

		// Void result, no need for more handling
		if (returnType == null)
			return null;
		
		// EClass result, return the result reference
		if(returnType instanceof EClass)
		{
			// The reference is cleared from the job after it is read, so the job no longer holds
			// the result object.
			final EObject returnObj = job.getResultReference();
			job.setResultReference(null);
			return returnObj;
		}

		final EDataType eDataType = (EDataType)returnType;
		// Array results arrive wrapped in four dimensions and are unwrapped by type name; for
		// example "IntDblArray" gives the int[][] at [0][0], and the Quad types give the whole
		// array. An unknown name falls through to the checks below.
		if(this.transferredArrayJobResult != null)
		{
			String typeName = eDataType.getName(); 
			
			if ("DoubleArrayBinary".equals(typeName) || "DoubleArray".equals(typeName))
				return ((double[][][][])this.transferredArrayJobResult)[0][0][0];
			else if ("DoubleDblArray".equals(typeName) || "DoubleDblArrayBinary".equals(typeName))
				return ((double[][][][])this.transferredArrayJobResult)[0][0];
			else if (typeName.equals("DoubleTripleArray"))
				return ((double[][][][])this.transferredArrayJobResult)[0];
			else if ("IntArray".equals(typeName))
				return ((int[][][][])this.transferredArrayJobResult)[0][0][0];
			else if ("IntDblArray".equals(typeName))
				return ((int[][][][])this.transferredArrayJobResult)[0][0];
			else if (typeName.equals("IntTripleArray"))
				return ((int[][][][])this.transferredArrayJobResult)[0];
			else if (typeName.equals("DoubleQuadArray") || typeName.equals("IntQuadArray"))
				return this.transferredArrayJobResult;
		}

		// Item other than EClass, what type is it?
		if(eDataType.isSerializable())
		{
			// Serializable types are parsed from the job's string result by their factory; for
			// example, an integer type with "42" gives 42. A missing string gives null.
			final String result = job.getResult();
			if(result == null)
				return null;

			return eDataType.getEPackage().getEFactoryInstance().createFromString(eDataType,result);
		}
		else
		{
			if(this.transferredJobResults == null)
				return null;

			final String instanceName = eDataType.getInstanceTypeName();
			Object result = null;

			// The "[][]" test must come first, because a name ending in "[][]" also ends in "[]".
			// Null rows stay null in the copy.
			if(instanceName.endsWith("RenderPostData[][]"))
			{
				result = new RenderPostData[this.transferredJobResults.length][];
				for(int k=0; k< this.transferredJobResults.length; k++)
				{
					if(this.transferredJobResults[k] != null)
					{
						((RenderPostData[][])result)[k] = new RenderPostData[this.transferredJobResults[k].length];
						for(int j=0; j< this.transferredJobResults[k].length; j++)	
							((RenderPostData[][])result)[k][j] = (RenderPostData)(Object)this.transferredJobResults[k][j];	
					}
				}
			}
			else if(instanceName.endsWith("RenderPostData[]"))
			{
				// One-dimensional results are taken from the first row only.
				result = new RenderPostData[this.transferredJobResults[0].length];
				for(int j=0; j< this.transferredJobResults[0].length; j++)	
					((RenderPostData[])result)[j] = (RenderPostData)(Object)this.transferredJobResults[0][j];
			}
			else if(instanceName.endsWith("RenderDraw[]"))
			{
				final RenderDraw[] renderDraw = new RenderDraw[this.transferredJobResults[0].length];
				for(int j=0; j< this.transferredJobResults[0].length; j++)	
					renderDraw[j] = (RenderDraw)this.transferredJobResults[0][j];

				result = renderDraw;
			}
			else
				result = this.transferredJobResults[0][0];

			// Any other type is taken from the first element of the first row.
			return result;
		}

	}



	/**
	 * Creates a job for running the given operation on the server.
	 */
	private Job createJob(final CDOObject requestOwner,final String operation,final Object... args) 
	{
		// A session is required because the job carries the session id from the open-session
		// reply.
		if(this.session == null) {
			throw new RuntimeException("Cannot register a server job without a model session openend.");
		}

		final StringBuilder sb = new StringBuilder("'");
		sb.append(requestOwner.getClass().getName()).append('.').append(operation);
		sb.append("' request from client '").append(this.getLocalHostName());
		sb.append("'");

		final String jobDescription = sb.toString();

		final Job job = ClientserverFactory.eINSTANCE.createJob();
		job.setSessionId(this.sessionId);
		job.setDescription(jobDescription);
		job.setContext(requestOwner);
		job.setUniqueId(ModelValidator.getUniqueId(requestOwner));
		job.setOperation(operation);
		// Arguments are attached by ClientServerUtil through addJobParameters.
		this.addJobParameters(job,args);

		return job;
	}

	@Override
	public synchronized void closeWindow(String id)
	{
		// Failures of this request are only logged; the caller gets no exception.
		final CloseWindowRequest request = new CloseWindowRequest(this.protocol,id);
		try 
		{
			request.send();
		} 
		catch (Exception ex) 
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"Error when sending CloseWindowRequest signal: " + ex.getMessage());
		}
	}

	@Override
	public synchronized void newModel()
	{
		// As with closeWindow, a failed send is only logged.
		final NewModelRequest request = new NewModelRequest(this.protocol);
		try 
		{
			request.send();
		} 
		catch (Exception ex) 
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"Error when sending NewModelRequest signal: " + ex.getMessage());
		}
	}

	@Override
	public synchronized void serverProgress(boolean serverOperation)
	{
		// As with closeWindow, a failed send is only logged.
		final ServerProgressRequest request = new ServerProgressRequest(this.protocol,serverOperation);
		try 
		{
			request.send();
		} 
		catch (Exception ex) 
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"Error when sending ServerProgressRequest signal: " + ex.getMessage());
		}
	}

	@Override
	public String getExistingFile(String url,String ext,String type) 
	{
		// Returns the absolute path of the file the model manager finds; otherwise it returns the
		// url unchanged, which also happens when there is no model manager.
		File gotFile = null;
		if(ModelInternalUtil.getModelManager() != null)
			gotFile = ModelInternalUtil.getModelManager().getExistingFile(url,ext,type);

		return (gotFile != null?gotFile.getAbsolutePath():url);
	}

	@Override
	public synchronized void exportServer(File file, String type) 
	{
		// The absolute local path and the type are sent. getTransferredFilePath is called
		// afterwards and its result is not used here.
		final ExportToServerRequest request = new ExportToServerRequest(this.protocol,type,file.getAbsolutePath());
		try 
		{
			request.send();
		}
		catch (RemoteException ex) 
		{
			CsPlugin.throwError(new FlException("Unable_to_export_to_server",ex.getCause()));
		} 
		catch (Exception ex) 
		{
			if(ex instanceof FlException)
				throw (FlException)ex;
			else
				throw new FlException(ex);
		}

		this.getTransferredFilePath();
	}

	@Override
	public synchronized File importServer(String type)
	{
		final ImportFromServerRequest request = new ImportFromServerRequest(this.protocol,type);
		try 
		{
			// Remote failures are wrapped with the remote cause; FlException passes through
			// unchanged.
			request.send();
		}
		catch (RemoteException ex) 
		{
			CsPlugin.throwError(new FlException("Unable_to_import_from_server",ex.getCause()));
		} 
		catch (Exception ex) 
		{
			if(ex instanceof FlException)
				throw (FlException)ex;
			else
				throw new FlException(ex);
		}

		// The path left by the transfer becomes a File, or null if there is none.
		final String localFile = this.getTransferredFilePath();
		return (localFile != null ? new File(localFile) : null);
	}

	@Override
	public synchronized void saveLoadModelRequest(final String file,final String type,final boolean isUpload) 
	{
		// Run the transfer on the model transfer executor.
		this.modelTransferExecutor.execute(new Runnable() 
		{
			@Override
			public void run() 
			{
				FlException exception = null;
				String sentResponse = null; // Fail as default
				try 
				{
					// The lock is only probed and released at once: the transfer is refused while
					// a modification holds the lock or a server job runs, but the lock is not held
					// during the transfer.
					final boolean locked = ClientManagerImpl.this.modelLock.tryLock();
					try
					{
						if(!locked || ClientManagerImpl.this.jobRunning)
							throw new FlException("Cannot_" + (isUpload?"export":"import") + "_while_changing_the_model.");
					}
					finally
					{
						if(locked)
							ClientManagerImpl.this.modelLock.unlock();
					}

					if(isUpload)
					{
						final File localFile = new File(file);
						ModelInternalUtil.getModelManager().runModelImport(type, localFile);
						localFile.delete(); // Delete temporary file
					}
					else {
						final String temporaryLocalFile = SystemUtil.getTempFilePath(".mph");					
						// The temporary path becomes the response before saving, so a failed save
						// still reports that path along with the exception.
						sentResponse = temporaryLocalFile;
						com.zentaria.model.dbimodel.Model model = ModelInternalUtil.model(type);
						ModelInternalUtil.saveModel(model,temporaryLocalFile, true);

						final File localFile = new File(temporaryLocalFile);
						// uploadFile shares this object's monitor with other protocol calls, so
						// the upload waits for any synchronized request in progress.
						final String remotePath = ClientManagerImpl.this.uploadFile(new File(temporaryLocalFile),null);
						localFile.delete();
						sentResponse = remotePath;
					}
				} 
				catch (FlException ex)
				{
					exception = ex;
				}
				catch (Throwable ex)
				{
					exception = new FlException(ex);
				}

				// Notify the server that the request is done
				ClientManagerImpl.this.sendModelReport(sentResponse,exception);		 
			}			
		});
	}



	/**
	 * Send a signal to the server about the result of an async save/load operation.
	 */
	private synchronized void sendModelReport(String result,FlException ex)
	{
		// The result path and the exception go in one request. Failing to send is only logged.
		final ReportModelRequest request = new ReportModelRequest(this.protocol,result,ex);
		try 
		{
			request.send();
		} 
		catch (Exception e) 
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"Error when sending report of model import/export." + e.getMessage());
		}
	}








	/**
	 * Listener for all changes in the CDO model.
	 */
	private class ViewEventListener implements IListener
	{
		@Override
		public void notifyEvent(IEvent event)
		{
			// Invalidation events carry the objects detached by a server commit; executeJob later
			// disposes them.
			if (event instanceof CDOViewInvalidationEvent)
			{
				final CDOViewInvalidationEvent e= (CDOViewInvalidationEvent)event;

				synchronized (ClientManagerImpl.this)
				{
					// Sets detached while a job is running are not collected; only those arriving
					// outside jobs are recorded.
					if(!ClientManagerImpl.this.jobRunning)	
					{
						final Set<CDOObject> detachedObjects = e.getDetachedObjects();
						if(detachedObjects != null)
							ClientManagerImpl.this.detachedObjects.add(detachedObjects);
					}
				}
				
			} 
			else if((Object)event instanceof CDOViewAdaptersNotifiedEvent)
			{
				// Once adapters have been notified of remote changes, every commitMonitor waiter
				// is woken, including executeJob waiting for its outgoing result.
				synchronized (ClientManagerImpl.this.commitMonitor)
				{
					ClientManagerImpl.this.commitMonitor.notifyAll();
				}	
			}
		}
	}

}
