/*
 * Coordinates a multi-process cluster in which rank 0 (the master) drives every other rank (the
 * workers) through numbered commands over a native messaging layer. The master calls beginCommand
 * and sendCommand and then broadcasts any arguments with sendObject. Each worker runs a
 * single-thread loop of runPending then processCommand, whose handlers receive those arguments in
 * their own order. Worker handlers store failures in remoteError instead of throwing, and the
 * master later collects them through gatherErrors or handleVerify. All state is static and shared,
 * so master-side sends must be matched one for one by worker-side receives; pendingIds and
 * skipCount suppress those matched exchanges when a call must not take part.
 */
package com.zentaria.cluster;

import com.zentaria.clientserver.util.LicenseManager;
import com.zentaria.cluster.internal.CsPlugin;
import com.zentaria.nativejni.FlNativeUtil;
import com.zentaria.nativeutil.BlockDeserializer;
import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.nativeutil.cluster.NativeCluster;
import com.zentaria.nativeutil.runnable.FlRunInfo;
import com.zentaria.nativeutil.runnable.RunInfoProvider;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The central controller of zentaria cluster activity. Used to 
 * initialize, start, and stop the cluster. Also contains an interface
 * to communicate from the master node to the child nodes.
 */
public class ClusterController {
    //Command identifiers exchanged between the nodes
    private static final int rid_Undefined = 0;
    /**
     * Command ids are compared in processCommand's switch; rid_Undefined (0) and any unlisted
     * value make that switch throw, and each listed id must mean the same handler on master and
     * workers.
     */
    private static final int rid_Exit = 1;
    private static final int rid_NoOp = 2;
    private static final int rid_ServerObj = 3;
    private static final int rid_Licenses = 4;
    private static final int rid_Send = 5;
    private static final int rid_Client = 6;
    private static final int rid_ModelLoad = 7;
    private static final int rid_Verify = 8;
    private static final int rid_Evaluate = 9;
    private static final int rid_Files = 10;
    private static final int rid_Addresses = 11;
    private static final int rid_FileLoad = 12;
    private static final int rid_NodeCount = 13;

    /**
     * Created only by initialize in cluster mode; outside cluster mode it stays null, so every
     * method below that touches it needs cluster mode.
     */
    private static volatile NativeCluster nativeCluster = null;
    
    /**
     * Set once by initialize after the rank and size are known; started makes start run once;
     * stopped is volatile because the worker loop thread reads it while stop, the shutdown hook or
     * a command handler writes it.
     */
    private static boolean initialized = false;
    private static boolean started = false;
    private static volatile boolean stopped = false;
    private static boolean isMaster = true;
    
    /**
     * Rank and size from the native cluster, or 0 and 1 outside cluster mode.
     */
    private static int nodeId;
    private static int nodeCount;
    
    /**
     * The worker's command loop runs on this single-thread executor; clusterThread holds that
     * thread only while the loop runs, and start waits on clusterFuture.
     */
    private static ExecutorService executor = null;
    private static Thread clusterThread = null;
    private static Future<?> clusterFuture = null;
    
    /**
     * Built when a worker receives rid_Client; the model, file, evaluate and server-object
     * handlers use it, so the master sends rid_Client during logNodeAddresses before any of those
     * commands.
     */
    private static ClusterJobRunner commandRunner = null;
    /**
     * Stack of ids recorded by pushNativeId and removed by popNativeId; while it is non-empty,
     * verifySynch, handleVerify, dispatchRun, getRunInfos, resolveFile and handleFileReceive do
     * nothing, so no node starts a collective exchange.
     */
    private static ArrayList<Integer> pendingIds = new ArrayList<Integer>();
    /**
     * True only on the master in cluster mode, either from initialize or from setClusterActive; it
     * gates the exit broadcast in stop, sendToServers and gatherErrors.
     */
    private static volatile boolean clusterActive = false;
    /**
     * One shared counter for verifySynch and getRunInfos: each call that finds it positive
     * decrements it and returns at once, so a value of 2 skips the next two such calls in total.
     */
    private static volatile int skipCount = 0;
    /**
     * Worker-side error from the latest failed command; it is sent to node 0 by handleSend and
     * then cleared, and handleVerify reports whether it is set.
     */
    private static FlException remoteError = null;
    /**
     * Set when the master sends a server object and cleared, with waiters on lock woken, when
     * errors are gathered or a worker reaches runPending with no error.
     */
    private static volatile boolean awaitingReply = false;
    /**
     * Class name stored by verifySynch for the next handleVerify, which reads it and resets it to
     * "Error"; that value also marks a verification that was not started through verifySynch.
     */
    private static String expectedClass = "Error";

    /**
     * Maps a master absolute path to the local copy a worker wrote in handleFileReceive;
     * lastMappedName is the latest path received, or "" when the master sent no file.
     */
    private static Map<String,File> mappedFiles = new HashMap<String,File>();
    private static String lastMappedName = "";
    
    /**
     * Lazy start: the unsynchronized check is cheap, and the synchronized initialize checks the
     * flag again.
     */
    private static void ensureInitialized() {
        if (!initialized) {
            initialize();
        }
    }
    
    /**
     * Plain monitor object; gatherErrors and runPending call notifyAll on it after clearing
     * awaitingReply.
     */
    private static final Object lock = new int[1];

    /**
     * Reads rank and size from a new NativeCluster in cluster mode; rank 0 becomes master and the
     * active node. A native failure is rethrown before initialized is set, so the next call tries
     * again. Outside cluster mode the node is a lone, inactive master. The node number is
     * published to SystemUtil only after success.
     */
    private static synchronized void initialize()
    {
        if(!initialized)
        {
            if(isClusterMode())
            {
                try
                {
                        CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "initializePrivate");
                        nativeCluster = new NativeCluster();
                        nodeId = nativeCluster.getRank();
                        nodeCount = nativeCluster.getSize();
                        isMaster = (nodeId==0);
                        clusterActive = (nodeId==0);
                }
                catch (FlException e)
                {
                        throw new RuntimeException("Exception when initializing ZENTARIA cluster: " + e);
                }
            }
            else
            {
                nodeId = 0;
                nodeCount = 1;
                isMaster = true;
                clusterActive = false;
            }
            initialized = true;
            SystemUtil.setNodeNumber(nodeId);
        }
    }
    
    public static int getNodeId()
    {
        ensureInitialized();
        return nodeId;
    }

    public static int getNodeCount()
    {
        ensureInitialized();
        return nodeCount;
    }

    public static boolean isClusterMode()
    {
        return SystemUtil.isCluster();
    }

    /**
     * Goes through getNodeId, so asking triggers initialization; only rank 0 answers true.
     */
    public static boolean isMaster()
    {
        if(getNodeId()==0)
            return true;
        return false;
    }

    public static String getNodeIdString()
    {
        ensureInitialized();
        return Integer.toString(nodeId);
    }

    /**
     * Only the master in cluster mode can become active; a worker, or any process outside cluster
     * mode, always ends up false, whatever it passes.
     */
    public static void setClusterActive(boolean active)
    {
            clusterActive = (isClusterMode() && isMaster() && active);
    }
    
    public static boolean isClusterActive() {
        return clusterActive;
    }
    
    public static void setSkipCount(int count) {
        skipCount = count;
    }
    
    
    /**
     * Runs once per process. A worker submits its command loop and then blocks the calling thread
     * until that loop ends, which happens after rid_Exit or a start error sets stopped. The master
     * runs the startup handshake and returns. Both register a shutdown hook that calls stop.
     */
    public static void start()
    {
        if(!started)
        {
            ensureInitialized();
            stopped = false;
            if(!isMaster())
            {
                //Set up a single threaded executer
                executor = Executors.newSingleThreadExecutor();
                //Set up the runnable that processes the commands sent by the master node
                Runnable thread = new Runnable() {
                        public void run()
                        {
                            try
                            {
                                // Each pass blocks in runPending for the next command and executes
                                // it in processCommand; the per-pass catch keeps one failed
                                // command from ending the loop, so only stopped ends it.
                                clusterThread = Thread.currentThread();
                                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Entering thread.");
                                while(!stopped)
                                {
                                    try {
                                        runPending();
                                        processCommand();
                                    } catch (Throwable t) {
                                        CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"An error occured on node " + nodeId + ".",t);
                                    }
                                }
                                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Exiting thread.");
                            } catch (Throwable t) {
                                CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"An error occured on node " + nodeId + ".",t);
                            } finally {
                                clusterThread = null;
                            }
                        }
                };
                // The loop runs on the executor thread, not on the thread that called start.
                clusterFuture = executor.submit(thread);
            }
            else
            {
                //The master node reports the addresses of all nodes
                try
                {
                    // Failures inside the handshake already go through reportStartError; this
                    // catch only logs what escapes it.
                    logNodeAddresses();
                }
                catch (Throwable t)
                {
                    CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"An error occured on node " + nodeId + ".",t);
                }
            }
            //Add a shutdown hook. 
            Thread shutdownThread = new Thread() {
                public void run()
                {
                    stop();
                }
            };
            // Makes JVM exit either tell the workers to exit (master) or abort the native cluster.
            Runtime.getRuntime().addShutdownHook(shutdownThread);
            started = true;
            //Worker nodes wait for the cluster thread to complete.
            if(!isMaster())
            {
                // Calls get again after an interruption; the wait ends once the future is done,
                // whether the loop returned normally or threw.
                while(!clusterFuture.isDone())
                {
                        try
                        {
                                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Waiting for Cluster thread.");
                                clusterFuture.get();
                                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Cluster thread finished.");
                        }
                        catch (InterruptedException e) {}
                        catch (ExecutionException e) {}
                }
            }        
        }
    }
	
    /**
     * An active master broadcasts rid_Exit, so each worker finalizes and leaves its loop, and then
     * finalizes itself; if that fails it aborts. Workers and an inactive master abort directly.
     * stopped is set in finally, so a second call, such as the shutdown hook after an explicit
     * stop, does nothing.
     */
    public synchronized static void stop()
    {
        if(!stopped) {
            if(isMaster() && clusterActive) {
                try {
                    nativeCluster.beginCommand();
                    nativeCluster.sendCommand(rid_Exit);
                    FlNativeUtil.finalizeCluster();
                } catch(Throwable t) {
                    CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"An exit error occured on node " + nodeId + ".",t);
                    FlNativeUtil.abortCluster();
                } finally {
                    stopped = true;
                }
            } else {
                try {
                    FlNativeUtil.abortCluster();
                } catch(Throwable t) {
                    CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR,"An abort error occured on node " + nodeId + ".",t);
                } finally {
                    stopped = true;
                }
            }
        }
    }

	
    /**
     * Startup handshake whose order the workers follow command by command: check out licenses,
     * build job runners, then send host addresses. The master then gathers one object per rank,
     * indexed by rank. Any failure goes to reportStartError, which aborts the whole cluster.
     */
    public synchronized static void logNodeAddresses() throws FlException
    {
        try
        {
                //Let the worker nodes check out licenses
                nativeCluster.beginCommand();
                nativeCluster.sendCommand(rid_Licenses);
                LicenseManager.checkOut(LicenseType.CLUSTER);
                //Let the worker nodes create their job runners
                nativeCluster.beginCommand();
                nativeCluster.sendCommand(rid_Client);
                //Let the worker nodes send their host addresses
                nativeCluster.beginCommand();
                nativeCluster.sendCommand(rid_Addresses);
                //Retrieve host addresses for group
                Object[] addresses = gatherFromAllNodes();

                // nodeIndex is still 0 here, so a failure to resolve the local host is reported
                // for the master.
                int nodeIndex=0;
                InetAddress masterAddress = null;

                try
                {
                        masterAddress = InetAddress.getLocalHost();
                }
                catch (Throwable t)
                {
                        String message = "Unable to determine host for node " + nodeIndex + ".";
                        CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, message,  t);
                        System.out.println(message);
                }

                // The master's own slot holds the int[1] placeholder from gatherFromAllNodes, so
                // index 0 falls back to the local host. A worker that could not resolve its host
                // sent null and is only reported.
                for (Object object : addresses)
                {
                        InetAddress serverAddress = null;

                        if(object != null && object instanceof InetAddress)
                        {
                                serverAddress = (InetAddress)object;    
                        }
                        else if(nodeIndex==0)
                        {
                                try
                                {
                                        serverAddress = masterAddress;
                                }
                                catch (Throwable t)
                                {
                                        String message = "Unable to determine host for node " + nodeIndex + ".";
                                        CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, message,  t);
                                        System.out.println(message);
                                }
                        }
                        else
                        {
                                String message = "Unable to determine host for node " + nodeIndex + ".";
                                CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, message);
                                System.out.println(message);
                        }
                        if(serverAddress != null)
                        {
                                String message = "Node " + nodeIndex + " is running on host: " +  serverAddress.getHostName();
				CsPlugin.log(CsAbstractPlugin.LogLevel.INFO, message);
				System.out.println(message);
                                // Chooses the logged address: same host name as the master gives
                                // the canonical name; otherwise, a canonical name differing from
                                // the master's also gives the canonical name; only a host with a
                                // different short name but the same canonical name as the master
                                // gets the numeric address.
                                String addressString = "";
                                //Alternative host name comparison
                                if (masterAddress != null)
                                {
                                        if (masterAddress.getHostName() != null && masterAddress.getHostName().equals(serverAddress.getHostName()))
                                        {
                                                addressString = serverAddress.getCanonicalHostName();
                                        }
                                        else if (masterAddress.getCanonicalHostName() != null && !masterAddress.getCanonicalHostName().equals(serverAddress.getCanonicalHostName()))
                                        {
                                                addressString = serverAddress.getCanonicalHostName();   
                                        }
                                        else
                                        {
                                                addressString = serverAddress.getHostAddress();
                                        }
                                }
                                else
                                {
                                        addressString = serverAddress.getHostAddress();
                                }
                                message = "Node " + nodeIndex + " has address: " + addressString;
                                CsPlugin.log(CsAbstractPlugin.LogLevel.INFO, message);
                                System.out.println(message);
                        } 
                        nodeIndex++;
                }
        } catch (Throwable t) {
                // Any failure aborts the native cluster and marks this node stopped.
                reportStartError(t);
        }
    }
    
    /**
     * Does nothing unless the cluster is active. Workers receive the object in handleCommand and
     * run it; their errors stay in remoteError until gatherErrors asks for them. awaitingReply is
     * set before sending.
     */
    public synchronized static void sendToServers(Object object) throws FlException
    {
        if(clusterActive)
        {
                try
                {
                        awaitingReply = true;
                        nativeCluster.beginCommand();
                        nativeCluster.sendCommand(rid_ServerObj);
                        sendObject(object);
                }
                catch (Throwable t)
                {
                        FlException e = new FlException("Unable to send command to server nodes", t);
                        throw e;
                }
        }
    }
	
    /**
     * Master-side error collection. Workers answer rid_Send with their remoteError or an int[1]
     * signal. Index 0 is the master's own placeholder and is skipped, and its error arrives as
     * lastError. The finally clears awaitingReply and wakes waiters even when gathering fails.
     * Because the method declares no throws clause, FlException is unchecked. When inactive, it
     * only rethrows lastError if one is given.
     */
    public synchronized static void gatherErrors(FlException lastError) 
    {
        FlException compoundError = lastError;
        try
        {
            if(clusterActive)
            {
                try
                {
                    if(lastError != null)
                    {
                        CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Error on node 0: " + lastError.getMessage());
                    }
                    nativeCluster.beginCommand();
                    nativeCluster.sendCommand(rid_Send);
                }
                catch (Throwable t)
                {
                        // Thrown through the outer try, so the finally still runs before it
                        // propagates.
                        throw new FlException("Unable to send command to server nodes", t);
                }
                Object[] errors;
                try
                {
                        errors = gatherFromAllNodes();
                }
                catch (Throwable t)
                {
                        throw new FlException("Unable to gather errors from server nodes ", t);                
                }
                // Merge rule: a generic "Error_detected_on_node:" error gives way to the first
                // specific one, and later specific errors are appended as parameter pairs. For
                // example, with a generic compound error, node 2 sends a specific error and
                // replaces it; a generic error then sent by node 3 leaves it unchanged.
                for(int nodeIndex = 1; nodeIndex < errors.length; nodeIndex++)
                {
                        Object result = errors[nodeIndex];
                        FlException nodeError = null;
                        if(result instanceof FlException)
                        {
                            nodeError = (FlException)result;
                            CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Error on node " +  nodeIndex + ": " + nodeError.getMessage());
                        }
                        else if(result instanceof int[])
                        {
                                //No error on this node
                        }
                        else
                        {
                                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Exception was not error " +  nodeIndex + ": " + result);
                        }
                        if(nodeError != null)
                        {
                            if(compoundError == null)
                            {
                                // The first node error is wrapped in a new FlException, not
                                // reused.
                                compoundError = new FlException(nodeError);
                            }
                            else
                            {
                                //Check if one error completely masks the other
                                if(compoundError.getMessage().startsWith("Error_detected_on_node:"))
                                {
                                    if(nodeError.getMessage().startsWith("Error_detected_on_node:"))
                                    {
                                            //Both type of errors already encoded. Add to list of encoded errors.
                                            compoundError.addParameterPair("Error on node " + nodeIndex, nodeError.getMessage());                                                
                                    }
                                    else
                                    {
                                            //Significant error replaced generic error
                                            compoundError = nodeError;
                                    }
                                }
                                else
                                {
                                    if(nodeError.getMessage().startsWith("Error_detected_on_node:"))
                                    {
                                            //compound error not changed.
                                    }
                                    else
                                    {
                                            //Another significant error found.
                                            compoundError.addParameterPair("Error on node " + nodeIndex, nodeError.getMessage());
                                    }
                                }
                            }
                        }
                }
            }
        }
        finally
        {
            awaitingReply = false;
            synchronized(lock)
            {
                lock.notifyAll();
            }
        }
        
        if(compoundError != null)
        {
            throw compoundError;
        }   
    }

    /**
     * Broadcasts rid_FileLoad and four string arguments from node 0; workers read them in
     * handleFileLoad.
     */
    public static void requestFileLoad(File file, String varname, String filetype, String refreshFlag)
    {
        nativeCluster.beginCommand();
        nativeCluster.sendCommand(rid_FileLoad);
        sendObject(file.getAbsolutePath());
        sendObject(filetype);
        sendObject(varname);
        sendObject(refreshFlag);
    }

    /**
     * Arguments go out in the order handleModelLoad reads them: path, save info, variable name,
     * load flag. The path is the master's absolute path, which workers replace with a mapped local
     * copy when resolveFile sent one.
     */
    public synchronized static void requestModelLoad(File file, String varname, Map<String, String> saveinfo, String loadflag)
    {
        nativeCluster.beginCommand();
        nativeCluster.sendCommand(rid_ModelLoad);
        sendObject(file.getAbsolutePath());
        sendObject(saveinfo);
        sendObject(varname);
        sendObject(loadflag);
    }

    /**
     * Workers clear caches for the variable. A failure to send is passed to gatherErrors as the
     * master's own error, so it is merged with worker errors, not lost.
     */
    public synchronized static void evaluate(String varname) 
    {
        FlException error = null;
        try {
            nativeCluster.beginCommand();
            nativeCluster.sendCommand(rid_Evaluate);
            sendObject(varname);
        } catch (Throwable t) {
            if(t instanceof FlException) {
                error = (FlException)t;
            } else {
                error = new FlException(t);
            }
        }
        gatherErrors(error);
    }
    
    /**
     * Synchronization checkpoint that both sides call with the class name they reached. It is
     * consumed by skipCount and skipped while ids are pending. The master sends rid_Verify and
     * runs handleVerify itself. A worker waits for and processes the next command, whatever it is.
     * expectedClass is stored first so that handleVerify can compare against it.
     */
    public synchronized static void verifySynch(String className) 
    {
        if(skipCount > 0) {
            skipCount--;
            return;
        }
        if(pendingIds.size() == 0) {
            expectedClass = className;
            if(isMaster()) {
                nativeCluster.beginCommand();
                nativeCluster.sendCommand(rid_Verify);
                handleVerify();
            } else {
                nativeCluster.waitForCommand();
                processCommand();
            }
        }
    }

    /**
     * The native id and pendingIds move together; popNativeId only shrinks the list when it is
     * non-empty, so an extra pop leaves it empty.
     */
    public synchronized static int pushNativeId(int length) {
        int retval = nativeCluster.pushId(length);
        pendingIds.add(retval);
        return retval;
    }

    public synchronized static void popNativeId() {
        nativeCluster.popId();
        int size = pendingIds.size();
        if(size > 0) {
            pendingIds.remove(size-1);   
        }
    }

    /**
     * Broadcasts rid_NodeCount and the native size from node 0; workers handle it in
     * handleNodeCount.
     */
    public static void sendNodeCount() {
        nativeCluster.beginCommand();
        nativeCluster.sendCommand(rid_NodeCount);
        sendObject(nativeCluster.getSize());   
    }

    public synchronized static void popId() {
        popNativeId();
    }
    
    /**
     * With no stored error, clears awaitingReply and wakes waiters first. It then runs scheduled
     * tasks before blocking, so queued work is done before the worker waits for the master's next
     * command.
     */
    public static void runPending() throws FlException
    {
        if(remoteError==null) {
            awaitingReply = false;
            synchronized(lock)
            {
                lock.notifyAll();
            }
        }
        //Run pending tasks before waiting for the next command.
        com.zentaria.nativeutil.runnable.RunnableScheduler.instance().runPending();
        nativeCluster.waitForCommand();
    }

    
    /**
     * Must follow waitForCommand; it reads one command id and dispatches it. Id 0 and unknown ids
     * throw RuntimeException, which the worker loop in start catches and logs.
     */
    public static void processCommand() throws FlException
    {
        int command = nativeCluster.receiveCommand();
        
        switch (command) {
            case rid_Undefined:
                throw new RuntimeException("Unable to determine command type on node: " + nodeId);
            // stopped is set in finally, so the worker loop ends even if finalizing throws.
            case rid_Exit:
                try {
                    FlNativeUtil.finalizeCluster();
                } finally {
                    stopped = true;
                }
                break;
            case rid_NoOp:
              break;
            // A license failure on any worker aborts the whole cluster through reportStartError.
            case rid_Licenses:
                try
                {
                    LicenseManager.checkOut(LicenseType.CLUSTER);
                }
                catch (Throwable t)
                {
                    reportStartError(t);
                }
              break;
            case rid_Addresses:
                sendLocalAddress();
                break;
            case rid_ModelLoad:
                handleModelLoad();
                break;
            case rid_FileLoad:
                handleFileLoad();
                break;
            case rid_Evaluate:
                handleEvaluate();
                break;
            case rid_Verify:
                handleVerify();
                break;
            case rid_Send:
                handleSend();
                break;
            case rid_Files:
                handleFileReceive();
                break;
            case rid_ServerObj:
                handleCommand();
                break;
            case rid_Client:
                try
                {
                    commandRunner = new ClusterJobRunner();
                }
                catch (Throwable t)
                {
                    reportStartError(t);
                }
                break;
            case rid_NodeCount:
                handleNodeCount();
                break;
            default:
              throw new RuntimeException("Unknown command type " + command + " on node: " + nodeId);
        }
    }	
    
    /**
     * Takes part in a node-0 broadcast with its own count and then pops one native id, which also
     * trims pendingIds when it is non-empty.
     */
    private static void handleNodeCount() {
        sendObject(getNodeCount());    
        popNativeId();
    }
    
    /**
     * Prints and logs, aborts the native cluster for every node and sets stopped, so a worker's
     * loop exits after the current command.
     */
    private static void reportStartError(Throwable t) {
        System.out.println("A start error occured on node " + nodeId + ": " + t.getMessage());
        CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "A start error occured on node " + nodeId + ".",t);
        FlNativeUtil.abortCluster();
        stopped = true;
    }
    
    /**
     * Sends null when the local host cannot be resolved; the master then reports that rank as
     * undetermined.
     */
    private static void sendLocalAddress() {
        InetAddress serverAddress = null;
        try
        {
                serverAddress = InetAddress.getLocalHost();
        }
        catch (Throwable t)
        {
            //UnknownHostException thrown if host address is not configured.
            CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Unable to determine host.",  t);
        }
        sendToNode(serverAddress, 0);
    }
    
    /**
     * Reads the four arguments in the order requestModelLoad sends them. It uses the worker's
     * mapped copy when the master path was transmitted earlier and that copy still exists. A
     * returned or thrown error replaces remoteError; a non-FlException is wrapped with its
     * message.
     */
    private static void handleModelLoad() {
        Throwable error = null;
        try
        {
            String filename = (String)receiveObject();
            Map<String, String> saveinfo = (Map<String, String>)receiveObject();
            String varname = (String)receiveObject();
            String loadflag = (String)receiveObject();
            File file = new File(filename);
            if(mappedFiles.containsKey(filename) && mappedFiles.get(filename).exists()) {
                file = mappedFiles.get(filename);
            }
            CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Loading model " +  varname + " from file " + filename + " mapped to " + file.getAbsolutePath());
            error = commandRunner.loadModel(file, varname, saveinfo, loadflag);
        }
        catch (Throwable t)
        {
        	error = t;
        }
        if(error != null) {
            if(error instanceof FlException) {
                remoteError = (FlException)error;
            } else {
                remoteError = new FlException(error.getMessage(), error);
            }
        }
    }
    
    /**
     * Clears the runner's caches for the received variable; errors are stored in remoteError as in
     * the other handlers.
     */
    private static void handleEvaluate()
    {
        Throwable error = null;
        try
        {
            String varname = (String)receiveObject();
            commandRunner.clearCaches(varname);
        }
        catch (Throwable t)
        {
            error = t;
        }
        if(error != null) {
            if(error instanceof FlException) {
                remoteError = (FlException)error;
            } else {
                remoteError = new FlException(error.getMessage(), error);
            }
        }
    }
    
    /**
     * Two collective phases that every node enters. First, each node reports 1 if it holds
     * remoteError; for example, results [0,0,1] make node 1 throw "Error_detected_on_node: 2", and
     * the master gathers errors. Second, class names are exchanged and compared. A node that holds
     * an error skips both phases. A mismatch on a worker is stored when the expected class is
     * "Error", and thrown otherwise.
     */
    private static void handleVerify() 
    {
        // Read-and-reset means each stored class name serves one verification; a later rid_Verify
        // not started by verifySynch compares against "Error".
        String theExpectedClass = expectedClass;
        expectedClass = "Error";
        if(pendingIds.size() == 0) {
            int[] results = nativeCluster.allGatherInt(((remoteError == null) ? 0 : 1));
            if(remoteError == null) {
                for(int i=0; i<results.length; i++) {
                    if(results[i] == 1) {
                        if(!isMaster()) {
                            throw new FlException("Error_detected_on_node: " + Integer.toString(i));
                        } else {
                            // gatherErrors needs clusterActive, so it is switched on for the call
                            // and switched back off only if it was off before.
                            boolean startedClusterMode = isClusterActive();
                            try {
                                setClusterActive(true);
                                gatherErrors(null);
                            } finally {
                                if(!startedClusterMode) {
                                    setClusterActive(startedClusterMode);
                                }
                            }
                        }
                    }
                }
                // All-gather, not gather, because each worker compares every node's class name
                // itself.
                Object[] classes = gatherObjects(theExpectedClass);
                for(int i=0; i<classes.length; i++) {
                    String classFound = (String)(classes[i]);
                    if(!classFound.equals(theExpectedClass)) {
                        if(!isMaster()) {
                            FlException error = new FlException("Node_is_out_of_synch: " + Integer.toString(i) + " Class: " + classFound + " Expected: " + theExpectedClass);
                            if(theExpectedClass.equals("Error")) {
                                remoteError = error;
                                return;
                            } else {
                                throw error;
                            }
                        } else {
                            boolean startedClusterMode = isClusterActive();
                            try {
                                setClusterActive(true);
                                gatherErrors(null);
                            } finally {
                                if(!startedClusterMode) {
                                    setClusterActive(startedClusterMode);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup and error storage as handleModelLoad; it reads four strings and loads them
     * through the runner's file loader.
     */
    private static void handleFileLoad()
    {
        Throwable error = null;
        try
        {
            String filename = (String)receiveObject();
            String varname = (String)receiveObject();
            String filetype = (String)receiveObject();
            String loadflag = (String)receiveObject();
            File file = new File(filename);
            if(mappedFiles.containsKey(filename) && mappedFiles.get(filename).exists()) {
                file = mappedFiles.get(filename);
            }
            CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Loading native object from file " +  filename + " mapped to " + file.getAbsolutePath());
            error = commandRunner.loadModelFile(file, filetype, varname, loadflag);
        }
        catch (Throwable t)
        {
        	error = t;
        }
        if(error != null) {
            if(error instanceof FlException) {
                remoteError = (FlException)error;
            } else {
                remoteError = new FlException(error.getMessage(), error);
            }
        }
    }
    
    /**
     * Runs one received job object. Both a returned error and a thrown one end up in remoteError;
     * a thrown non-FlException is wrapped with this node's id. Nothing is sent back until the
     * master asks with rid_Send.
     */
    private static void handleCommand()
    {
        try
        {        	
            Object commandObject = receiveObject();
            Throwable error = commandRunner.runJob(commandObject);
            if(error != null) {
                //An error occurred while running command on node
                if(error instanceof FlException) {
                    remoteError = (FlException)error;
                } else {
                    remoteError = new FlException(error.getMessage(), error);
                }
            }
        }
        catch (Throwable t)
        {
            if (t instanceof FlException) {
                remoteError = (FlException)t;
            } else {
                remoteError = new FlException("An unexpected error occured on node "
                        + getNodeIdString()
                        + " "
                        + t.getMessage(), t);
            }
            CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Problem on node " + getNodeIdString(), remoteError);
        }        
    }
    
    /**
     * On a worker with no pending ids, fills a fresh run info from the provider and sends it to
     * node 0; the master collects these in getRunInfos. The master and nested calls do nothing.
     */
    public synchronized static void dispatchRun(RunInfoProvider runnable) throws FlException {
        if(!isMaster() && (pendingIds.size() == 0)) {
            FlRunInfo runInfo = new FlRunInfo(false, false, false, null);
            runnable.fillRunInfo(runInfo);
            sendToNode(runInfo, 0);
        }
    }
	
    /**
     * Returns null when skipped, on workers, or while ids are pending. Otherwise it counts, then
     * copies, the run infos from ranks 1 and up. For example, results [int[], infoA, null, infoB]
     * give a two-element array [infoA, infoB], and a non-run-info object is only logged.
     */
    public synchronized static FlRunInfo[] getRunInfos() throws FlException {
        FlRunInfo[] runInfos = null;
        if(skipCount > 0) {
            skipCount--;
            return runInfos;
        }
        if(isMaster() && (pendingIds.size() == 0))  {
            Object[] results = gatherFromAllNodes();
            int count = 0;
            for(int nodeNumber=1; nodeNumber<results.length; nodeNumber++) {
                if(results[nodeNumber] instanceof FlRunInfo && results[nodeNumber] != null) {
                    count++;
                } else if(results[nodeNumber] != null) {
                    CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Runinfo was not FlRunInfo " +  nodeNumber + ": " + results[nodeNumber]);
                }
            }
            runInfos = new FlRunInfo[count];
            for(int nodeNumber=1, runinfoNumber=0; nodeNumber<results.length; nodeNumber++) {
                if(results[nodeNumber] instanceof FlRunInfo && results[nodeNumber] != null) {
                    runInfos[runinfoNumber] = (FlRunInfo)results[nodeNumber]; 
                    runinfoNumber++;
                }
            }            
        }
        return runInfos; 
    }
    
    /**
     * Send file from local node to server for sharing or retrieve mapped file on the server
     * @param file The file to be transmitted if any
     * @return The file that should be accessed
     */
    public static File resolveFile(File file) {
        // Nested calls return the file unchanged without any exchange.
        if(pendingIds.size() == 0) {
            // The master broadcasts rid_Files and then the path, extension and file content, or
            // only "" when the file is null, missing or has an empty path. The master always
            // returns its own file.
            if(isMaster()) {
                nativeCluster.beginCommand();
                nativeCluster.sendCommand(rid_Files);
                if(file!=null  && file.exists() && file.getAbsolutePath().length() > 0) {
                    sendObject(file.getAbsolutePath());
                    sendObject(FlStringUtil.getExtension(file));
                    FileInputStream stream = null;
                    try {
                        stream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        throw new FlException(e);
                    }
                    try {
                        try {
                            sendStream(stream);
                        } finally {
                            stream.close();
                        }
                    } catch (IOException e) {
                        throw new FlException(e);
                    }
                } else {
                    // An empty name tells handleFileReceive that nothing follows, and it sets
                    // lastMappedName to "", so the worker returns null.
                    sendObject("");   
                }
            } else {
                // The worker expects the next command to be rid_Files and then returns its local
                // copy of the transmitted path, or null when none exists.
                nativeCluster.waitForCommand();
                processCommand();
                if(lastMappedName.length() > 0 && mappedFiles.containsKey(lastMappedName) && mappedFiles.get(lastMappedName).exists()) {
                    file = mappedFiles.get(lastMappedName);
                } else {
                    file = null;
                }
            }
        }   
        return file;
    }
    
    /**
     * Writes the received content to a new temp file. If the path was already mapped and that file
     * still exists, the new content is copied over the old file and the temp file is removed, so
     * the mapping keeps its earlier local path. The master does nothing here because it reads the
     * file locally.
     */
    private static void handleFileReceive() {
        Throwable error = null;
        if(pendingIds.size() == 0) {
            if(!isMaster()) {
                try {           
                    String fileName = (String)receiveObject();
                    if(fileName.length() > 0) {
                        //Files transmitted, if any, are always written to new files
                        String suffix = (String)receiveObject();
                        File tempFile = SystemUtil.createTempFile((suffix != null ? "." + suffix : ""));
                        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(tempFile));
                        try {
                            receiveStream(stream);
                        } finally {
                            stream.close();
                        }
                        if(mappedFiles.containsKey(fileName) && mappedFiles.get(fileName).exists()) {
                            //Reuse the previously mapped file for the new content.
                            File fixedFile = mappedFiles.get(fileName);
                            fixedFile.delete();
                            FlFileUtil.copy(tempFile, fixedFile); 
                            tempFile.delete();
                            tempFile = fixedFile;
                        }
                        mappedFiles.put(fileName, tempFile);
                        CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Mapping file " +  fileName + " to " + tempFile.getAbsolutePath());
                    } else {
                        //No file was transmitted. See resolveFile.
                    }
                    lastMappedName = fileName;
                } catch (Throwable t) {
                    error = t;
                }
             
                if(error != null) {
                    if(error instanceof FlException) {
                        remoteError = (FlException)error;
                    } else {
                        remoteError = new FlException(error.getMessage(), error);
                    }
                } 
            } else {
                //Master resolves file locally
            }
        }   
    }
    
    /**
     * Sends the stream in chunks of up to 10 MiB, each as its own object. A short read is copied
     * into an exact-length array so that the receiver writes no stale bytes. For example, a 25 MiB
     * file goes as 10, 10 and 5 MiB chunks, followed by the empty terminator.
     */
    public static void sendStream(InputStream stream) throws IOException
    {
        int BUFFER_SIZE = 1024*1024*10;
        int bytesRead = 0;
        byte[] bufferSend = new byte[BUFFER_SIZE];
        byte[] chunk = null;
 
        while((bytesRead = stream.read(bufferSend)) > 0)
        {
            if(bytesRead == BUFFER_SIZE)
            {
                chunk = bufferSend;
            }
            else if(bytesRead > 0)
            {
                chunk = new byte[bytesRead];
                System.arraycopy(bufferSend, 0, chunk, 0, bytesRead);
            }
            sendObject(chunk);
        }
        //Signal end of transmission with empty buffer.
        byte[] empty = new byte[0];
        sendObject(empty);
    }   
 
    /**
     * Counterpart of sendStream: writes chunks until the zero-length terminator arrives.
     */
    public static void receiveStream(OutputStream stream) throws IOException
    {
        byte[] chunk = (byte[])receiveObject();
        while(chunk.length > 0)
        {
            stream.write(chunk, 0, chunk.length);
            chunk = (byte[])receiveObject();
        }
    }
    
    /**
     * Replies to node 0 with this node's error or the int[1] no-error signal recognized by
     * gatherErrors. remoteError is cleared in finally, so each error is reported once.
     */
    private static void handleSend()  {
        try {
            if(remoteError != null) {
                //An error occurred while running command on node
                sendToNode(remoteError, 0);
            } else {
                sendSignal(0);
            }
        } catch (Throwable t) {
            throw new RuntimeException("Unable to send object to server nodes", t);
        } finally {
            remoteError = null;
        }        
    }
    
    /**
     * The object must be FlSerializable. The node named by node serializes it in 10485760-byte
     * blocks and broadcasts each one, ending with an empty block. Every other node feeds the
     * received blocks to a deserializer and finishes after the empty block. All nodes must call
     * this with the same node.
     */
    public static void transferObject(Object object, int node) {
        FlSerializable s = (FlSerializable)object;
        if(node == getNodeId()) {
            com.zentaria.nativeutil.BlockSerializer serializer = s.createBlockSerialization();
            byte[] buffer = serializer.nextBlock(10485760);
            sendObjectToNode(buffer, node);
            while(buffer.length > 0) {
                buffer = serializer.nextBlock(10485760);
                sendObjectToNode(buffer, node);
            }
        } else {
            BlockDeserializer deserializer = s.createBlockDeserialization();
            byte[] buffer = (byte[])receiveFromNode(node);
            while(buffer.length > 0) {
                deserializer.addBlock(buffer);
                buffer = (byte[])receiveFromNode(node);
            }
            deserializer.finish();
        }
    }
    
    /**
     * Broadcast rooted at node 0: the master sends and workers receive; receiveObject is the
     * matching call.
     */
    public static void sendObject(Object object) throws FlException
    {
        sendObjectToNode(object, 0);
	}
    
    public static Object receiveObject() throws FlException
    {
        return receiveFromNode(0);
    }

    /**
     * Serializes with ClusterUtil and broadcasts from the given root; any failure, serialization
     * included, becomes an FlException.
     */
    public static void sendObjectToNode(Object object, int node) throws FlException
    {
        try
        {
            byte[] bytes  = ClusterUtil.serialize(object);
            nativeCluster.broadcastBytes(bytes, node);
        }
        catch (Throwable t)
        {
            throw new FlException("Unable to send object to server nodes", t);
        }
    }

    /**
     * Deserializes the bytes broadcast by the given root; failures are wrapped with this node's
     * id.
     */
    public static Object receiveFromNode(int node) throws FlException
    {
        try
        {
            byte[] bytes = nativeCluster.receiveBroadcast(node);
            return ClusterUtil.deserialize(bytes);
        }
        catch (Throwable t)
        {
            throw new FlException("Unable to receive object on node " + nodeId + ".", t);
        }
    }

    /**
     * Point-to-point send to one node rather than a broadcast; used for replies to node 0.
     */
    private static void sendToNode(Object object, int node) throws FlException
    {
        try
        {
            byte[] bytes  = ClusterUtil.serialize(object);
            nativeCluster.sendBytes(bytes, node);
        }
        catch (Throwable t)
        {
            throw new FlException("Unable to receive object on node " + nodeId + ".", t);
        }
    }

    /**
     * An int[1] is the no-error marker that gatherErrors skips.
     */
    private static void sendSignal(int node) throws FlException
    {
        sendToNode(new int[1], node);
    }

    /**
     * Gathers one serialized object per rank in two steps: first the byte sizes, then the bytes at
     * prefix-sum offsets. For example, sizes [4,10,6] give offsets [0,4,14]. Each slice is then
     * deserialized separately, so the array index is the rank.
     */
    private static Object[] gatherPerNode(Object object) throws FlException
    {
        try
        {
            byte[] bytes  = ClusterUtil.serialize(object);
            int bytesSent = bytes.length;
            int[] receiveSizes = nativeCluster.gatherInt(bytesSent);
            int[] receivePointers = new int[receiveSizes.length];
            Object[] objects = new Object[receiveSizes.length];
            int totalBytes = 0;
            for (int i=0; i<receivePointers.length;i++)
            {
                receivePointers[i] = totalBytes;
                totalBytes += receiveSizes[i];
            }
            byte [] reply = nativeCluster.gatherBytes(bytes, receiveSizes, receivePointers);
            for(int i=0; i<receiveSizes.length;i++)
            {
                objects[i] = ClusterUtil.deserializeRange(reply, receivePointers[i], receiveSizes[i]);
            }
            return objects;
        }
        catch (Throwable t)
        {
            throw new FlException("Unable to gather objects on node " + nodeId + ".", t);
        }
    }

    /**
     * Contributes an int[1] placeholder, which is why callers skip or replace index 0.
     */
    private static Object[] gatherFromAllNodes() throws FlException
    {
        return gatherPerNode(new int[1]);
    }

    /**
     * Same size-then-bytes scheme as gatherPerNode, but with all-gather operations, so every node
     * receives the full array.
     */
    public static Object[] gatherObjects(Object object) throws FlException
    {
        try
        {
            byte[] bytes  = ClusterUtil.serialize(object);
            int bytesSent = bytes.length;
            int[] receiveSizes = nativeCluster.allGatherInt(bytesSent);
            int[] receivePointers = new int[receiveSizes.length];
            Object[] objects = new Object[receiveSizes.length];
            int totalBytes = 0;
            for (int i=0; i<receivePointers.length;i++)
            {
                receivePointers[i] = totalBytes;
                totalBytes += receiveSizes[i];
            }
            byte [] reply = nativeCluster.allGatherBytes(bytes, receiveSizes, receivePointers);
            for(int i=0; i<receiveSizes.length;i++)
            {
                objects[i] = ClusterUtil.deserializeRange(reply, receivePointers[i], receiveSizes[i]);
            }
            return objects;
        }
        catch (Throwable t)
        {
            throw new FlException("Unable to gather objects on node " + nodeId + ".", t);
        }
    }
}
