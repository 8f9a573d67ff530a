/*
 * Runs an in-process CDO repository backed by a memory store and opens the server's own
 * authenticated session and transaction on it. Clients connect through an in-JVM acceptor and a
 * TCP acceptor on the first free port found from the default. Clients place jobs in a
 * JobDispatcher kept in the /clientserver resource; whenever the transaction's adapters have been
 * notified, an invalidation listener disposes entities detached between jobs and then runs one
 * incoming job on a single-thread executor. Each job's result is either stored in the job or
 * streamed to the session that submitted it, after which the job is set outgoing, the dispatcher
 * counter is bumped and the transaction is committed. Progress, plot and table events go to the
 * running job's client through currentSessionId, and model import and export run on a second
 * single-thread executor that reports back to the requesting client.
 */
package com.zentaria.server.internal;

import com.zentaria.clientserver.ClientserverFactory;
import com.zentaria.clientserver.Job;
import com.zentaria.clientserver.JobDispatcher;
import com.zentaria.clientserver.NOOPRevisionCache;
import com.zentaria.clientserver.ServerOperations;
import com.zentaria.clientserver.protocol.ByteTransferTypes;
import com.zentaria.clientserver.protocol.ClearTransactionRequest;
import com.zentaria.clientserver.protocol.DeleteRemoteRequest;
import com.zentaria.clientserver.protocol.JobResultArraySender;
import com.zentaria.clientserver.protocol.JobResultSender;
import com.zentaria.clientserver.protocol.OpenByteTransferFailedException;
import com.zentaria.clientserver.protocol.PlotEventSender;
import com.zentaria.clientserver.protocol.ProgressNotification;
import com.zentaria.clientserver.protocol.ReportModelRequest;
import com.zentaria.clientserver.protocol.ResultsTableEventNotification;
import com.zentaria.clientserver.protocol.SaveLoadRequest;
import com.zentaria.clientserver.protocol.UploadFileSender;
import com.zentaria.clientserver.util.ByteTransferUtil;
import com.zentaria.clientserver.util.ClientServerManagerImpl;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.clientserver.util.FileUserManager;
import com.zentaria.clientserver.util.IUserManager;
import com.zentaria.clientserver.util.ServerManager;
import com.zentaria.clientserver.util.ServiceManager;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.events.ModelCDOAdapterPolicy;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.nativeutil.NativeService;
import com.zentaria.nativeutil.PlotEventHandler;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.runnable.FlRunInfo;
import com.zentaria.nativeutil.runnable.ProgressHandler;
import com.zentaria.nativeutil.runnable.RunInfoListener;
import com.zentaria.server.ServerApplication;
import com.zentaria.server.protocol.ClientServerProtocol;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.CsAbstractPlugin.LogLevel;
import com.zentaria.util.classes.StackTraceUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.PluginUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.emf.cdo.CDOObject;
import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.cdo.internal.server.Repository;
import org.eclipse.emf.cdo.internal.server.RevisionManager;
import org.eclipse.emf.cdo.internal.server.SessionManager;
import org.eclipse.emf.cdo.internal.server.protocol.CDOServerProtocol;
import org.eclipse.emf.cdo.net4j.CDONet4jUtil;
import org.eclipse.emf.cdo.net4j.CDOSession;
import org.eclipse.emf.cdo.net4j.CDOSessionConfiguration;
import org.eclipse.emf.cdo.server.CDOServerUtil;
import org.eclipse.emf.cdo.server.IRepository;
import org.eclipse.emf.cdo.server.ISession;
import org.eclipse.emf.cdo.server.IStore;
import org.eclipse.emf.cdo.server.mem.MEMStoreUtil;
import org.eclipse.emf.cdo.transaction.CDOTransaction;
import org.eclipse.emf.cdo.view.CDOAdapterPolicy;
import org.eclipse.emf.cdo.view.CDOViewInvalidationEvent;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.view.CDOViewAdaptersNotifiedEvent;
import org.eclipse.net4j.connector.IConnector;
import org.eclipse.net4j.signal.RemoteException;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.ObjectUtil;
import org.eclipse.net4j.util.container.ContainerEventAdapter;
import org.eclipse.net4j.util.container.IContainer;
import org.eclipse.net4j.util.container.IManagedContainer;
import org.eclipse.net4j.util.event.IEvent;
import org.eclipse.net4j.util.event.IListener;
import org.eclipse.net4j.util.lifecycle.ILifecycle;
import org.eclipse.net4j.util.lifecycle.LifecycleUtil;
import org.eclipse.net4j.util.ref.ReferenceType;
import org.eclipse.net4j.util.security.PasswordCredentials;
import org.eclipse.net4j.util.security.PasswordCredentialsProvider;
import org.eclipse.net4j.util.security.Randomizer;
import org.eclipse.net4j.util.security.SecurityUtil;

/**
 * Defines a server manager for communicating with clients using CDO.
 */
@SuppressWarnings("restriction")
public class CdoServerManager extends ClientServerManagerImpl implements ServerManager {

	/**
	 * Created and activated first in the constructor, because the net4j user manager built later
	 * delegates encryption for every non-admin user to it.
	 */
	private IUserManager  userManager;
	private ServerOperations                serverOperations;
	private IConnector                      connector;
	/**
	 * The TCP port actually bound, which can differ from the default returned by the superclass.
	 */
	private int port;
	private IRepository                     repository;
	private CDOSession                      session;
	private CDOTransaction                  transaction;
	private JobDispatcher jobDispatcher;
	private ProgressHandler progressHandler;
	private ServerApplication               application;
	
	/**
	 * Client sessions keyed by their generated name; guarded by this object's monitor and pruned
	 * of inactive connections whenever an entry is added.
	 */
	private final Map<String, ServerSession> entries = new HashMap<String, ServerSession>();
	/**
	 * Set from the job just before it runs, so getCurrentEntry resolves progress, plot, table,
	 * clear and delete requests to the client whose job is running; volatile because listener
	 * threads read it.
	 */
	private volatile String currentSessionId; // session of the job that is running

	/**
	 * A single thread, so detach processing and job runs happen one at a time in the order the
	 * adapter-notified events arrive.
	 */
	private ExecutorService eventExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Toggled by pauseEvents and resumeEvents; while true, onRunInfo returns before any progress
	 * is handled or sent.
	 */
	private volatile boolean progressSuppressed = false;
	/**
	 * A single thread, so imports and exports are serialized and run off the caller's thread.
	 */
	private ExecutorService loadSaveExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Attached to the server transaction: it gathers detached objects from invalidation events and
	 * starts the pending work when adapters have been notified.
	 */
	private class InvalidationListener implements IListener {
		/**
		 * Filled on the thread that delivers CDO events and drained on the event executor; both
		 * sides hold the listener's monitor.
		 */
		private volatile List<Set<? extends CDOObject>> pendingDetachSets = new LinkedList<Set<? extends CDOObject>>();

		@Override
		public void notifyEvent(IEvent event) {

			if (event instanceof CDOViewInvalidationEvent) {
				CDOViewInvalidationEvent invEvent = (CDOViewInvalidationEvent) event;
				synchronized(this) {
					// Detach sets that arrive while a job runs are not queued, so only objects
					// detached between jobs are disposed here.
					if(!jobRunning) {
						// collect detached objects outside of a running job
						Set<? extends CDOObject> detachedObjects = invEvent.getDetachedObjects();
						if(detachedObjects != null) {
							pendingDetachSets.add(detachedObjects);
						}
					} 
				}
			} else if (event instanceof CDOViewAdaptersNotifiedEvent) {
				// Process the pending work on the event executor
				eventExecutor.execute (
					new Runnable() {
						@Override
						public void run() {
							// Hands off to the executor, so disposal and the job run on its single
							// thread rather than on the thread delivering the CDO event.
							processPending();
						}
					}
				);
				
			}
		}
		
		/**
		 * Disposes each collected set and then clears the list, all under the listener monitor so
		 * no set is added mid-drain. After releasing the monitor it takes at most one incoming
		 * job, so each adapter-notified event starts at most one job.
		 */
		private void processPending() {
			synchronized (this) {
				for(Set<? extends CDOObject> s : pendingDetachSets) {
					if(s != null && !s.isEmpty()) {
						// A failure on one set is logged and the loop moves on to the next set.
						try {
							detachObjects(s);
						} catch (Throwable e){
							CsPlugin.log(LogLevel.ERROR, "Problem when detaching objects", e);
						}
					}
				}
				try {
					pendingDetachSets.clear();
				} catch (Throwable e){
					CsPlugin.log(LogLevel.ERROR, "Problem when detaching objects", e);
				}
			}
			Job job = jobDispatcher.getIncoming();
			// A null result from getIncoming means no job is waiting and nothing runs.
			if(job != null) {
				try {
					// The job is marked processing before it runs; runJob later marks it outgoing
					// and commits.
					jobDispatcher.setProcessing(job);
					runJob(job);
				} catch(Throwable e) {
					CsPlugin.log(LogLevel.ERROR, "Problem when running job", e);
				}
			}
		}
		
		/**
		 * Only PrimitiveModelEntity instances are disposed, using disposeThis(true); other objects
		 * are skipped, and an exception from one object is logged without stopping the rest.
		 */
		private void detachObjects(Set<? extends CDOObject> detachedObjects) {
			for (CDOObject o : detachedObjects) {
				if (o instanceof PrimitiveModelEntity)
				{
				    PrimitiveModelEntity mo = (PrimitiveModelEntity) o;
				    try {
				        mo.disposeThis(true);
				    } catch (Exception e) {
				    	CsPlugin.log(LogLevel.ERROR, "Error when disposing an object", e);
				    }
				}
			}
		}
	}
	
	
	/**
	 * The order of steps matters. The user manager must exist before the session manager that
	 * delegates to it, the repository must be in the container before acceptors and the session
	 * are created, and the transaction must be open before the dispatcher resource is created and
	 * committed.
	 */
	public CdoServerManager(ServerApplication application) {
		this.application = application; 
		try {
			// create the user manager first so that a user can be created
			this.userManager = getUserManager();
		} catch (FlException fe) {
			// Wraps the inner exception's cause rather than the FlException itself, so this
			// message replaces the inner one.
			throw new FlException("Unable to get the user manager", fe.getCause());
		}

		((ILifecycle)this.userManager).activate();
		
		// Step 1: Create the CDO repository.
		this.repository = createRepository();
		
		// Step 2: Create the internal credentials and set the session manager of the repository.
		String alphabet = "0123456789ABCDEF";
		// Each start generates a new 1024-character hex user ID and password for the server's own
		// internal session, used only inside this process.
		Randomizer randomizer = new Randomizer();
		randomizer.activate();
		final String adminUserId = randomizer.nextString(1024, alphabet);
		final char[] adminPassword = randomizer.nextString(1024, alphabet).toCharArray();
		PasswordCredentials credentials = new PasswordCredentials(adminUserId, adminPassword);
		// The override only prints the failure message to standard output before rethrowing, so
		// failed client logins show on the console.
		SessionManager sessionManager = new SessionManager() {
			@Override
			protected String authenticateUser(CDOServerProtocol protocol) throws SecurityException {
				try {
					return super.authenticateUser(protocol);
				} catch (SecurityException ex) {
					System.out.println(ex.getMessage());
					throw ex;
				}
			}
		};
		// Bridges net4j authentication to this server's users. Adding or removing users is
		// rejected. encrypt answers the login challenge with the internal password for the admin
		// ID and delegates every other ID to userManager.
		org.eclipse.net4j.util.security.IUserManager user_m = new org.eclipse.net4j.util.security.IUserManager() {
			@Override
			public void addUser(String userID, char[] password) {
				throw new UnsupportedOperationException();
			}

			@Override
			public void removeUser(String userID) {
				throw new UnsupportedOperationException();
			}

			@Override
			public byte[] encrypt(String userID, byte[] data, String algorithm, byte[] salt, int iterations) {
				// ObjectUtil.equals accepts a null userID, which then falls through to
				// userManager.
				if (ObjectUtil.equals(userID, adminUserId)) {
					try {
						return SecurityUtil.encrypt(data, adminPassword, algorithm, salt, iterations);
					} catch (RuntimeException ex) {
						// Runtime exceptions pass through unchanged, while checked ones from
						// SecurityUtil are wrapped as SecurityException to fit the method
						// signature.
						throw ex;
					} catch (Exception ex) {
						throw new SecurityException(ex);
					}
				} else {
					return userManager.encrypt(userID, data, algorithm, salt, iterations);
				}
			}
		};
		// Every CDO session, the server's own included, is authenticated through user_m.
		sessionManager.setUserManager(user_m);
		((Repository) this.repository).setSessionManager(sessionManager);
		
		
		// Step 3: Add the repository to the container
		IManagedContainer container = getContainer();
		CDOServerUtil.addRepository(container, this.repository);
		// The listener receives the admin ID so the server's own session is not reported as a
		// client logging on or off.
		repository.getSessionManager().addListener(new SessionListener(adminUserId));

		// Step 3.1: Find a free port for the TCP acceptor
		int defaultPort = super.getPort();
		// The search starts at the configured default; for example, if 2036 is busy and 2037 is
		// returned, clients must use 2037, which is why the message and port file below report the
		// chosen value.
		this.port = getNextAvailablePortNumber(defaultPort);
		if (this.port != defaultPort) {
			System.out.println("Port number "+defaultPort+" was busy, using "+this.port+" "+"instead");
		}

		// When the cs.tport property names a file, the chosen port is written to it only if the
		// file did not exist yet, since createNewFile returns false otherwise; any error is
		// ignored so start-up continues.
		String port_filename = System.getProperty("cs.tport");
		if (port_filename != null) {
			try {
				File port_file = new File(port_filename);
				if (port_file.createNewFile() && port_file.canWrite()) {
					BufferedWriter port_writer = new BufferedWriter(new FileWriter(port_file));
					port_writer.write(String.valueOf(this.port));
					port_writer.close();
				}
			} catch (Throwable ex) {
			}
		}
		// Same as the port file, but writes the canonical name of the local host when the cs.thost
		// property is set.
		String host_filename = System.getProperty("cs.thost");
		if (host_filename != null) {
			try {
				File host_file = new File(host_filename);
				if (host_file.createNewFile() && host_file.canWrite()) {
					BufferedWriter host_writer = new BufferedWriter(new FileWriter(host_file));
					host_writer.write(InetAddress.getLocalHost().getCanonicalHostName());
					host_writer.close();
				}
			} catch (Throwable ex) {
			}
		}

		// The protocol factory is registered before the acceptors exist, so new connections can
		// open ClientServerProtocol with the configured timeout.
		container.registerFactory(new ClientServerProtocol.ProtocolFactory(this, getTimeout()));
		container.getElement("org.eclipse.net4j.acceptors", "jvm", "default"); 
		// This in-JVM connector pairs with the jvm acceptor created just above and carries the
		// server's own session; external clients use the TCP acceptor on all interfaces.
		this.connector = (IConnector) container.getElement("org.eclipse.net4j.connectors", "jvm", "default"); 
		container.getElement("org.eclipse.net4j.acceptors", "tcp", "0.0.0.0:" + this.port);

		// Step 4: Open a session and a transaction
		CDOSessionConfiguration configuration = CDONet4jUtil.createSessionConfiguration();
		configuration.setConnector(this.connector);
		// Must match the name given to the repository in createRepository.
		configuration.setRepositoryName("repo1");
		// Logs on with the random admin credentials, which user_m checks against adminPassword.
		configuration.getAuthenticator().setCredentialsProvider(new PasswordCredentialsProvider(credentials));
		// The internal session caches no revisions, matching the repository's revision manager.
		configuration.setRevisionCache(new NOOPRevisionCache());
		
		this.session = configuration.openSession();
		this.session.options().setCommitTimeout(getTimeout());
		this.transaction = this.session.openTransaction();
		CDOTransaction.Options options = this.transaction.options();
		// Locks stay held after a commit instead of being released automatically.
		options.setAutoReleaseLocksEnabled(false);

		options.addChangeSubscriptionPolicy(new ModelCDOAdapterPolicy());
		// Cached objects are held strongly so loaded model objects stay in memory while the
		// transaction is open, and no adapter policy makes references strong.
		options.setCacheReferenceType(ReferenceType.STRONG);
		options.setStrongReferencePolicy(CDOAdapterPolicy.NONE);

		
		// This listener is what disposes detached objects and starts incoming jobs; without it
		// neither happens.
		this.transaction.addListener(new InvalidationListener());

		// Step 5: Add the job dispatcher to the transaction

		this.jobDispatcher = ClientserverFactory.eINSTANCE.createJobDispatcher();
		// The dispatcher is stored at /clientserver, and the commit makes it visible to other
		// sessions on the repository.
		CDOResource res = transaction.createResource("/clientserver");
		res.getContents().add(this.jobDispatcher);
		commit();

		// Step 6: Set the server operations
		setServerOperations(new ServerModelOperations(this));

		// Step 7: Add listeners for progress
		registerProgressListener();
		// Step 8: Register the native service
		RemoteProgressHandler nativeService = new RemoteProgressHandler();
		// Registered under the NativeService class name so plot and table events reach
		// RemoteProgressHandler.
		ServiceManager.INSTANCE.registerService(NativeService.class.getName(), nativeService);
	}

	@Override
	public int getPort() {
		// Returns the port actually bound, not the superclass default.
		return this.port;
	}

	public ServerOperations getServerOperations() {
		return this.serverOperations;
	}

	public void setServerOperations(ServerOperations serverOperations) {
		this.serverOperations = serverOperations;
	}

	public CDOResource openResource(String resourcePath) {
		// Creates the resource when it is absent; a new resource is persisted only at the next
		// commit.
		return this.transaction.getOrCreateResource(resourcePath);
	}

	/**
	 * Gets the CDO resource for a specific path.
	 */
	public CDOResource getResource(String path) {
		CDOResource resource = null;
		// Checks hasResource first, so an unknown path yields null.
		if (this.transaction.hasResource(path)) {
			resource = this.transaction.getResource(path);
		}
		return resource;
	}

	public boolean hasResource(String path) {
		return this.transaction.hasResource(path);
	}

	public CDOResource getRootResource() {
		return transaction.getRootResource();
	}

	/**
	 * Commits the current CDO transaction.
	 */
	public synchronized void commit() {
		// On a conflict the whole transaction is rolled back and the method returns normally
		// without committing.
		if (transaction.hasConflict()) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Conflict in server transaction!");
			for(CDOObject obj : transaction.getConflicts()) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "   conflict in object: " + obj);
			}
			StackTraceUtil.logStackTrace(true, CsAbstractPlugin.LogLevel.DEBUG);
			transaction.rollback();
			return;
		}
		try {
			transaction.commit();
		} catch (Throwable e) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Error_during_server_transaction");
			StackTraceUtil.logStackTrace(true, CsAbstractPlugin.LogLevel.DEBUG);
			transaction.rollback();
			CsPlugin.throwError(new FlException("Error_during_server_transaction", e));
		}
	}

	public synchronized ServerSession newEntry(String autoEntryName) {
		// The name is the prefix plus the current time in milliseconds, e.g. "client" at 1234
		// gives "client1234"; two calls with the same prefix in the same millisecond produce one
		// name, and the later entry replaces the earlier.
		String name = autoEntryName+System.currentTimeMillis();
		ServerSession e = new ServerSession(name);
		entries.put(name, e);
		// Iterates over a copy of the keys so entries can be removed inside the loop; every other
		// entry whose connection is no longer active is dropped.
		for (String n : entries.keySet().toArray(new String[0])) {
			if (!name.equals(n)) {
				if (!entries.get(n).getConnection().isActive()) {
					entries.remove(n);
				}
			}
		}
		return e;
	}

	public synchronized void removeEntry(String name) {
		entries.remove(name);
	}

	public synchronized ServerSession getEntry(String name) {
		return entries.get(name);
	}
	
	public synchronized ServerSession getCurrentEntry() {
		// Returns null before the first job has set currentSessionId, or when that session's entry
		// has been removed.
		return entries.get(currentSessionId);
	}

	/**
	 * Executors stop accepting new work, though queued tasks still finish; then session,
	 * transaction, connector, repository and user manager are deactivated in that order.
	 */
	public void shutdown() {
		this.eventExecutor.shutdown();
		this.loadSaveExecutor.shutdown();
		LifecycleUtil.deactivate(this.session);
		LifecycleUtil.deactivate(this.transaction);
		LifecycleUtil.deactivate(this.connector);
		LifecycleUtil.deactivate(this.repository);
		LifecycleUtil.deactivate(userManager);
	}
	
	private void registerProgressListener() {
		// The listener is registered globally. Unless events are paused, each run info goes to the
		// native progress handler when progress display is on and is sent to the current job's
		// client.
		RunInfoListener.addListener(new RunInfoListener() {

			@Override
			public synchronized void onRunInfo(FlRunInfo runInfo) {
				super.onRunInfo(runInfo);
				if(CdoServerManager.this.progressSuppressed) {
					return;
				}
				if(ModelInternalUtil.getShowProgress()) {
					CdoServerManager.this.getProgressHandler().handleProgress(runInfo);
				}
				ServerSession entry = getCurrentEntry();
				sendProgress(runInfo, entry);
			}
		});
	}

	/**
	 * Loaded lazily and cached: activates the plugin and requires exactly one progresshandler
	 * extension, otherwise it throws.
	 */
	private ProgressHandler getProgressHandler() {
		if (this.progressHandler == null) {
			PluginUtil.activatePlugin("com.zentaria.guimph");
			ProgressHandler[] handlers = PluginUtil.getExtensions("com.zentaria.nativeutil.progresshandler", ProgressHandler.class);
			if (handlers.length != 1) {
				throw new RuntimeException("Could not find a server progress handler.");
			}
			this.progressHandler = handlers[0];
		}
		return this.progressHandler;
	}

	@Override
	public IUserManager getUserManager() {
		if (this.userManager == null) {
			// Create/get the standard user manager
			this.userManager = super.getUserManager();

			// Check if there are any users defined
			Set<String> userNames = this.userManager.getUserNames();
			String userName = getUserName();
			char[] passwordChars = null;
			if (userNames.size() == 0) {
				// Repeats until a non-empty name is entered.
				while (userName == null || userName.length() == 0) {
					if ("never".equalsIgnoreCase(System.getProperty("cs.login"))) {
						throw new FlException("Cannot_find_login_information");
					}
					try {
						userName = this.application.readLine("Username: ");
					} catch (IOException ex) {
						throw new FlException(ex);
					}
				}
                // Get the password from the user
				try {
					passwordChars = this.application.getNewPassword();
				} catch (IOException ex) {
					throw new FlException(ex);
				}
				if (passwordChars == null) {
					// User cancelled
					throw new FlException("Cannot_find_login_information");
				}
				userManager.addUser(userName, passwordChars);
			} else if (userName != null && !userNames.contains(userName)) {
				// Only the user given by the user name can access the server
				((FileUserManager) this.userManager).clear();
				try {
					passwordChars = this.application.getNewPassword();
				} catch (IOException ex) {
					throw new FlException(ex);
				}
				if (passwordChars == null) {
					// User cancelled
					throw new FlException("Cannot_find_login_information");
				}
				userManager.addUser(userName, passwordChars);
			}
		}
		return this.userManager;
	}
	
	protected IStore createStore() {
		// A memory store, so repository content lasts only as long as the server runs; subclasses
		// may override this.
		return MEMStoreUtil.createMEMStore();
	}

	protected IRepository createRepository() {
		Map<String, String> properties = new HashMap<String, String>();
		// Audits are turned off, and the revision manager's cache is replaced by a
		// NOOPRevisionCache.
		properties.put(IRepository.Props.SUPPORTING_AUDITS, "false");
		Repository.Default repo = new Repository.Default() {
			@Override
			protected RevisionManager createRevisionManager() {
				RevisionManager revision_man = super.createRevisionManager();
				revision_man.setCache(new NOOPRevisionCache());
				return revision_man;
			}
		};
		repo.setName("repo1");
		repo.setStore(createStore());
		repo.setProperties(properties);
		return repo;
	}

	/**
	 * On a graphics server, plot data is handled locally by the base class. Otherwise each plot or
	 * table event raises the dispatcher counter by one and commits it before sending, so the
	 * committed counter equals the one sent; e.g. 41 becomes 42, is committed, and the event
	 * carries 42 to the current job's client.
	 */
	private class RemoteProgressHandler extends PlotEventHandler {

		@Override
		public void handlePlotData(RenderPostData[][] renderData, String tag, String event_type) {
			if (SystemUtil.isGraphicsServer()) {
				super.handlePlotData(renderData, tag, event_type);
			} else {
				long counter = jobDispatcher.getCounter()+1;
				jobDispatcher.setCounter(counter);
				commit();
				ClientServerProtocol connection = getCurrentEntry().getConnection();
				sendPlotData(renderData, tag, event_type, counter, connection);
			}
		}
		
		public void sendTableEvent(String tag, String update_string, int update_state) {
			long counter = jobDispatcher.getCounter()+1;
			jobDispatcher.setCounter(counter);
			commit();
			ClientServerProtocol connection = getCurrentEntry().getConnection();
			sendTableData(tag, update_string, update_state, counter, connection);
		}
	}
	
	/**
	 * Logs client logons and logoffs, ignoring the internal admin session, and on each removal
	 * lets the server exit if no entries remain.
	 */
	private static final class SessionListener extends ContainerEventAdapter<ISession>
	{
		
		private String adminUserId;
		
		public SessionListener(String adminUserId) {
			this.adminUserId = adminUserId;
		}
		
		@Override
		protected void onAdded(IContainer<ISession> container, ISession session) {
			super.onAdded(container, session);
			String userID = session.getUserID();
			if (userID != null && !userID.equals(adminUserId)) {
				System.out.print("A client with username '"+userID+"' has logged on to the server ");
			}
		}
		
		@Override
		protected void onRemoved(IContainer<ISession> container, ISession session) {
			super.onRemoved(container, session);
			String userID = session.getUserID();
			if (userID != null && !userID.equals(adminUserId)) {
				System.out.println("A client with username '"+userID+"' has disconnected from the server.");
			}
			// Exit the server if no sessions remain
		    if (ClientServerUtil.getServerManager() != null) {
		        ((CdoServerManager) ClientServerUtil.getServerManager()).exitIfIdle();
		    }
		}
	}
	
	/**
	 * Call exitServer in the ServerApplication if the server has no session entries.
	 */
	public void exitIfIdle() {
		// Only the entries map is checked, so the server's own CDO session does not keep it
		// running.
		if (entries.size() == 0) {
			application.exitServer();
		}
	}
	
	/**
	 * While a job runs, the task runs at once; otherwise it is queued under this monitor and
	 * runJob runs the queue before its next job starts. The second check under the lock keeps a
	 * task from being queued just after runJob drained the queue and set jobRunning.
	 */
	public void submitEventTask(Runnable r) {
		if (jobRunning) {
			r.run();
		} else {
			synchronized(this) {
				if (jobRunning) {
					r.run();
				} else {
					eventTasks.offer(r);
				}
			}
		}
	}

	private void runJob(Job job) {
		String jobDescription = job.getDescription();
		try {
			// Set before the job runs so events raised during run() reach the submitting client.
			currentSessionId = job.getSessionId();
			// Draining the queued tasks and setting jobRunning happen together under this monitor,
			// matching the locked check in submitEventTask.
			synchronized (this) {
			    runAllQueuedEventTasks();
				jobRunning = true;
			}

			Object result = job.run();
			sendJobResult(job, result);
		} catch (FlException ex) {
			// Cancel exceptions are neither logged nor recorded on the job.
			if(!ex.isCancelException()) {
				CsPlugin.log(LogLevel.ERROR, "Exception when running job " + jobDescription, ex);
				job.setException(ex);
			}
		} catch (Throwable ex) {
			CsPlugin.log(LogLevel.ERROR, "Exception when running job " + jobDescription, ex);
			job.setException(ex);
		} finally {
			try {
				// In the finally block, so the job is marked outgoing whether it succeeded or
				// failed.
				jobDispatcher.setOutgoing(job);
				if (transaction.hasConflict()) {
					CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Conflict in transaction "+jobDescription);
					for(CDOObject obj : transaction.getConflicts()) {
						CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "   conflict in object: " + obj);
					}
					StackTraceUtil.logStackTrace(true, CsAbstractPlugin.LogLevel.DEBUG);
					transaction.rollback();
					job.setException(new RuntimeException("Conflict in transaction"));
				}
				try {
					// The counter increment and the outgoing state go out in one commit; commit
					// failures are only logged here.
					jobDispatcher.setCounter(jobDispatcher.getCounter()+1);
					commit();
				} catch (Exception ex) {
					CsPlugin.log(LogLevel.ERROR, "Error during server transaction commit "+ex.getMessage());
				}
			} finally {
				// Cleared even if the commit step throws, so later event tasks are queued again.
				jobRunning = false;
			}
		}

		// The queue should be empty after a job, so any leftover task is logged with a debug stack
		// trace.
		if (eventTasks.size()>0) {
			CsPlugin.log(LogLevel.ERROR, "Unexpected event tasks queued on the server.");
			StackTraceUtil.logStackTrace(true, CsAbstractPlugin.LogLevel.DEBUG);
		}
		CsPlugin.log(LogLevel.DEBUG, "Completed job: "+jobDescription);

	}

	private void sendJobResult(Job job, Object result) {
		// Null results and jobs without a result type send nothing. Large int arrays and the
		// listed numeric array types are streamed as byte transfers, other serializable data types
		// are stored in the job as strings, the remaining data types must be FlSerializable and
		// are streamed, and any EClass result is stored as a reference.
		if(result == null) {
			return;
		}
		EClassifier resultType = job.getResultType();
		if (resultType == null) {
			return;
		}
		if (resultType instanceof EDataType) {
			EDataType eDataType = (EDataType) resultType;
			// Only int arrays longer than 10000 are streamed here; an int[] of exactly 10000 falls
			// through to the later branches.
			if (result != null && "IntArray".equals(eDataType.getName()) && ((int[]) result).length > 10000) {
				sendResultArray(result, getEntry(job.getSessionId()));
			} else if(result != null && 
					ArrayUtil.contains(new String[] {"DoubleArray", "DoubleArrayBinary",
							"DoubleDblArray", "DoubleDblArrayBinary", 
							"DoubleTripleArray", 
							"DoubleQuadArray", "IntDblArray", 
							"IntTripleArray", "IntQuadArray"}, 
							eDataType.getName())) {
					sendResultArray(result, getEntry(job.getSessionId()));

			} else if (eDataType.isSerializable()) {
				EFactory factory = eDataType.getEPackage().getEFactoryInstance();
				String data = factory.convertToString(eDataType, result);
				job.setResult(data);
			} else {
				FlSerializable[][] results;
				// A single value becomes a 1x1 array and a one-dimensional array becomes a single
				// row.
				if(result instanceof FlSerializable) {
					results = new FlSerializable[][] {{(FlSerializable)result}};
				} else if(result instanceof FlSerializable[]) {
					results = new FlSerializable[][] {(FlSerializable[])result};
				} else if(result instanceof FlSerializable[][]) {
					results = (FlSerializable[][])result;
				} else {
					throw new RuntimeException("Could not serialize job '"+
							job.getDescription()+"' with result type '"+resultType+"'");
				}
				sendNativeResult(results, getEntry(job.getSessionId()));
			}
		} else {
			job.setResultReference((EObject) result);
		}
	}

	private synchronized void sendProgress(FlRunInfo runInfo, ServerSession session) {
		// Without a session nothing is sent; send failures are logged so progress never aborts a
		// job.
		if (session == null) {
			return;
		}
		ClientServerProtocol clientProtocol = session.getConnection();
		try {
			ProgressNotification pn = new ProgressNotification(clientProtocol, runInfo);
			pn.send();
		} catch (Exception ex) {
			StackTraceUtil.logStackTrace(true, CsAbstractPlugin.LogLevel.DEBUG);
			CsPlugin.log(LogLevel.ERROR, "Could not send progress information to the client.");
		}
	}
	
	/**
	 * Plot data is streamed as a PLOTDATA byte transfer carrying the event counter; failure to
	 * open the transfer is logged.
	 */
	private synchronized void sendPlotData(RenderPostData[][] renderData, String tag, String event_type, long counter, ClientServerProtocol clientProtocol) {
		try {
			PlotEventSender pes = new PlotEventSender(renderData, counter, tag, event_type);
			ByteTransferUtil.upload(clientProtocol, pes, ByteTransferTypes.PLOTDATA);
		} catch (OpenByteTransferFailedException e) {
			CsPlugin.log(LogLevel.ERROR, "Could not send plot information to the client.");
		}
	}
	
	/**
	 * Sends the table update with its counter; any failure is only logged.
	 */
	private synchronized void sendTableData(String tag, String update_string, int update_state, long counter, ClientServerProtocol clientProtocol) {
		try {
			ResultsTableEventNotification rten = 
				new ResultsTableEventNotification(clientProtocol, counter, tag, update_string, update_state);
			rten.send();
		} catch (Exception ex) {
			CsPlugin.log(LogLevel.ERROR, "Could not send table information to the client.");
		}
	}


	/**
	 * Unlike progress failures, a failure to open the result transfer is passed to
	 * CsPlugin.throwError instead of only being logged.
	 */
	private synchronized void sendNativeResult(FlSerializable[][] result, ServerSession session) {
		try {
			JobResultSender pr = new JobResultSender(result);
			ByteTransferUtil.upload(session.getConnection(), pr, ByteTransferTypes.JOBRESULT);
		} catch(OpenByteTransferFailedException obtfe) {
			CsPlugin.throwError(new RuntimeException("Could not send native job result to the client'", obtfe));
		}
	}
	
	private synchronized void sendResultArray(Object result, ServerSession session) {
		try {
			JobResultArraySender pr = new JobResultArraySender(result);
			ByteTransferUtil.upload(session.getConnection(), pr, ByteTransferTypes.JOBRESULTARRAY);
		} catch(OpenByteTransferFailedException obtfe) {
			CsPlugin.throwError(new RuntimeException("Could not send native job result to the client'", obtfe));
		}
	}
	
	/**
	 * Asks the chosen client to save or load the tagged model; send failures are logged with a
	 * debug stack trace.
	 */
	private synchronized void sendSaveLoadRequest(ServerSession entry, String tag, String filePath, boolean export) {
		ClientServerProtocol clientProtocol = entry.getConnection();
		try {
			SaveLoadRequest slr = new SaveLoadRequest(clientProtocol, tag, filePath, export);
			slr.send();
		} catch (Exception ex) {
			StackTraceUtil.logStackTrace(true, CsAbstractPlugin.LogLevel.DEBUG);
			CsPlugin.log(LogLevel.ERROR, "Could not send progress information to the client.");
		}
	}

	/**
	 * Asks the current job's client to clear its transaction for the tag; failures of any kind are
	 * logged, not thrown.
	 */
	public synchronized void clearTransaction(String tag, boolean discardConnectedClient) {
		ClearTransactionRequest btr = new ClearTransactionRequest(getCurrentEntry().getConnection(), tag, discardConnectedClient);
		try {
			btr.send();
		} catch(RemoteException re) {
			CsPlugin.log(LogLevel.ERROR, "Unable_to_clear_transaction_on_client ", re);
		} catch (Exception ex) {
			CsPlugin.log(LogLevel.ERROR, "Unable_to_clear_transaction_on_client ", ex);
		}
	}

	public CDOTransaction.Options getCDOTransactionOptions() {
		// Returns null when no transaction exists.
		if(transaction!=null) {
			return transaction.options();
		}
		return null;
	}

	public void pauseEvents() {
		// Mutes only RunInfoListener progress; plot and table events still go out.
		progressSuppressed = true;
	}

	public void resumeEvents() {
		progressSuppressed = false;
	}
	
	public String getExistingFile(String fileName, String tag, String operation) {
		// Returns the file name unchanged.
		return fileName;
	}

	/**
	 * Imports or exports a model asynchronously on the load/save executor and
	 * reports the result to the source client.
	 */
	public void waitForLoadSave(final SignalProtocol<?> sourceClientProtocol, 
			final String filePath, 
			final String tag, 
			final boolean export) {
		
		loadSaveExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				// The outcome is collected in fle and zippedFile so the single report at the end
				// covers both success and failure.
				FlException fle = null;
				String zippedFile = null;
				try {
					// Refused while a job is changing the model; e.g. an export fails with
					// "Cannot_export_while_changing_the_model".
					if(jobRunning) {
						throw new FlException("Cannot_"+(export?"export":"import")+"_while_changing_the_model");
					}
					// The current job's client is preferred as the one that holds the model.
					ServerSession clientSession = getCurrentEntry();
					// Without a current entry, look for an entry whose connection is not the source connection
					synchronized (CdoServerManager.this) {
						// Only with more than one entry: takes the first entry in map order whose
						// connection differs from the source. If every entry is the source, the
						// loop ends holding the last entry examined.
						if (clientSession == null && entries.keySet().size() > 1) {
							for (String key : entries.keySet()) {
								clientSession = getEntry(key);
								if (clientSession != null) {
									if (sourceClientProtocol.equals(clientSession.getConnection())) {
										continue;
									}
									break;
								}
							}
						}
					}
					if(clientSession != null) {
						// For export, the file is uploaded to that client and deleted locally even
						// if the upload fails; the client is then asked to load it, and the file
						// name returned by waitForSaveLoadFile replaces zippedFile.
						if (export) {
							File fileToUpload = new File(filePath);
							try {
								zippedFile = uploadFile(clientSession.getConnection(), fileToUpload);
							} finally {
								fileToUpload.delete();
							}
						}
						sendSaveLoadRequest(clientSession, tag, zippedFile, export);
						zippedFile = waitForSaveLoadFile();
					} else if (export) {
						File fileToUpload = new File(filePath);
						try {
							ModelInternalUtil.load(filePath, tag);
						} finally {
							fileToUpload.delete();
						}
					}
					// For import, a model file ends up on the server and is uploaded to the source
					// client.
					if (!export) {
						// Import: upload the saved model file to the source client
						if(clientSession == null) {
							// Without a client session the model is saved on the server to a temporary file
							zippedFile = SystemUtil.getTempFilePath(".mph");
							Model model = null;
							// Search the resources of the server for the model
							search:
							for (EObject resObj : getRootResource().eContents()) {
								CDOResource res = (CDOResource)resObj;
								for (EObject obj : res.getContents()) {
									if (obj instanceof Model) {
										Model mCand = (Model)obj;
										if (!mCand.isSavePoint() && mCand.tag().equals(tag)) {
											model = mCand;
											continue search; // go on with the next resource
										}
									}
									
								}
							}
							// Fails with Unknown_model and the tag as a parameter when no matching
							// model exists.
							if (model == null) {
								FlException ex = new FlException("Unknown_model");
								ex.addParameterPair("Tag", tag);
								throw ex;
							}
							ModelInternalUtil.saveModel(model, zippedFile, false); //zippedFile is tmpfile
						}
						// Here the model has been saved on the server
						File fileToUpload = new File(zippedFile); //tmpfile
						try {
							zippedFile = uploadFile(sourceClientProtocol, fileToUpload);
						} finally {
							fileToUpload.delete();
						}
					} else {
						// An export reports no file name back to the source client.
						zippedFile = null;
					}
				} catch (FlException ex) {
					fle = ex;
				} catch (Throwable t) {
					// Other throwables are wrapped so the report always carries an FlException.
					fle = new FlException(t);
				}
				// Always report the result to the source client
				reportModelResult(sourceClientProtocol, zippedFile, fle);
			}
		});
	}
	
	public synchronized boolean deleteRemote(String filePath) {
		// Any failure, including a null reply from the client, results in false.
		ClientServerProtocol clientProtocol = getCurrentEntry().getConnection();
		DeleteRemoteRequest drr = new DeleteRemoteRequest(clientProtocol, filePath);
		try {
			Boolean drrResult = (Boolean)drr.send();
			return drrResult.booleanValue();
		} catch (Exception ex) {
			return false;
		}
	}
	
	/**
	 * Returns the name the receiving side reports for the uploaded file; failures to open the file
	 * or the transfer become FlException.
	 */
	private synchronized String uploadFile(SignalProtocol<?> signalProtcol, File fileToUpload) {
		UploadFileSender sender = null;
		try {
			sender = new UploadFileSender(fileToUpload, null);
		} catch (FileNotFoundException fnfe) {
			throw new FlException(fnfe);
		}
		try {
			return (String)ByteTransferUtil.upload(signalProtcol, sender, ByteTransferTypes.UPLOADFILE);
		} catch (OpenByteTransferFailedException obtfe) {
			throw new FlException(obtfe);
		}
	}
	
	/**
	 * Sends back a confirmation that importing or exporting is done.
	 */
	private synchronized void reportModelResult(SignalProtocol<?> signalProtcol, String zippedFile, FlException fle) {
		// Carries either the uploaded file name or the exception, so the client learns the outcome
		// whether the operation succeeded or failed.
		ReportModelRequest rmr = new ReportModelRequest(signalProtcol, zippedFile, fle);
		try {
			rmr.send();
		} catch(Exception e2) {
			// Only log the failure, the server keeps running.
			CsPlugin.log(LogLevel.ERROR, "Error when sending report of model import/export."+e2.getMessage());
		}
	}
}
