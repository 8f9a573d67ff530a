package com.zentaria.util.cluster;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;

/**
 * The model and file side of a cluster run: which process this is, the values and files shared
 * between the processes, and the state of a distributed load or operation.
 */
public final class ClusterFileUtil {

	private static volatile boolean enabled = true;
	private static volatile boolean disposeOnCluster = true;
	private static volatile int mode;
	private static volatile int section;
	private static volatile String caller;
	private static volatile String targetModel;
	private static volatile Throwable loadError;
	private static final Map<String, File> files = new HashMap<String, File>();

	private ClusterFileUtil() {
	}

	// ---- which process

	public static boolean isClusterMode() {
		return SystemUtil.isCluster();
	}

	/** Whether cluster distribution is on for this run. */
	public static boolean isEnabled() {
		return enabled && SystemUtil.isCluster();
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static boolean isActive() {
		return isEnabled();
	}

	public static boolean isClusterActive() {
		return isEnabled() && ClusterComm.size() > 1;
	}

	public static boolean isMainNode() {
		return ClusterComm.rank() == 0;
	}

	public static boolean isMainProcess() {
		return isMainNode();
	}

	public static boolean isMasterNode() {
		return isMainNode();
	}

	public static boolean isRootNode() {
		return isMainNode();
	}

	/** Whether this is a worker process of a cluster run. */
	public static boolean isClusterProcess() {
		return SystemUtil.isCluster() && !isMainNode();
	}

	public static int getNodeId() {
		return ClusterComm.rank();
	}

	/** The key that tells the processes of this run apart: the node id. */
	public static String getKeyId() {
		return "node" + getNodeId();
	}

	/** The folder of this node's files. */
	public static String getNodePath() {
		return System.getProperty("java.io.tmpdir") + File.separator + getKeyId();
	}

	/** The path as the node with the given id sees it; the path itself in a one-process run. */
	public static String getNodePath(String path, int node) {
		return (String) ClusterComm.broadcast(path, node);
	}

	// ---- sections and modes

	public static void enterSection() {
		section++;
	}

	public static void exitSection() {
		section--;
	}

	public static boolean isInClusterOperation() {
		return section > 0 || mode != 0;
	}

	public static void setMode(int m) {
		mode = m;
	}

	public static void setCaller(String name) {
		caller = name;
	}

	public static void setTargetModel(String tag) {
		targetModel = tag;
	}

	public static void setDisposeOnCluster(boolean on) {
		disposeOnCluster = on;
	}

	// ---- values

	public static Object broadcast(Object value, int root) {
		return ClusterComm.broadcast(value, root);
	}

	public static Object transfer(Object value, int root) {
		return ClusterComm.broadcast(value, root);
	}

	public static Object[] gather(Object value) {
		return ClusterComm.gather(value);
	}

	/** The key sets of all processes. */
	public static Object[] collectKeySets(Set<?> keys) {
		return ClusterComm.gather(keys);
	}

	public static void barrier(String name) {
		ClusterComm.barrier(name);
	}

	public static void synchronize(String name) {
		ClusterComm.barrier(name);
	}

	/** Runs the object's call on the worker processes (the root runs its own); none in a one-process run. */
	public static void invoke(Object call, int root) {
		ClusterComm.broadcast(call, root);
	}

	public static void transferLoadOptions(boolean after) {
		ClusterComm.broadcast(targetModel, 0);
	}

	/** Sends a model operation to the workers. */
	public static void sendOperation(Object model, byte[] modelBytes, byte[] call, boolean local) {
		if (!local)
			ClusterComm.broadcast(call, 0);
	}

	// ---- errors

	/** Shares the error (or its absence) with all processes and throws it on each. */
	public static void distributeError(Throwable t) {
		Object[] all = ClusterComm.gather(t);
		Throwable first = null;
		if (all != null)
			for (Object o : all)
				if (first == null && o != null)
					first = (Throwable) o;
		rethrow((Throwable) ClusterComm.broadcast(first, 0));
	}

	public static void reportStatus(Throwable t) {
		distributeError(t);
	}

	public static void handleError(Throwable t) {
		distributeError(t);
	}

	public static void setLoadError(Throwable t) {
		loadError = t;
	}

	public static Throwable getLoadError() {
		return loadError;
	}

	static void rethrow(Throwable t) {
		if (t instanceof RuntimeException)
			throw (RuntimeException) t;
		if (t instanceof Error)
			throw (Error) t;
		if (t != null)
			throw new FlException(t);
	}

	// ---- files and models

	public static void registerFile(File file, String name, String modelTag) {
		synchronized (files) {
			files.put(modelTag + "/" + name, file);
		}
	}

	/** Shares the file with the worker processes. */
	public static void distributeFile(File file) {
		ClusterComm.broadcast(file == null ? null : file.getPath(), 0);
	}

	/** The file as the processes share it; in a one-process run the file itself. */
	public static File syncFile(File file, boolean useCache) {
		String p = (String) ClusterComm.broadcast(file.getPath(), 0);
		return new File(p);
	}

	public static File toClusterFile(File file) {
		return syncFile(file, false);
	}

	/** Loads the model on the worker processes. */
	public static void loadModel(File file, String tag, String password, boolean allowUnavailableLicenses, Map<String, Object> options) {
		ClusterComm.broadcast(new Object[]{file == null ? null : file.getPath(), tag}, 0);
	}

	public static void renameModel(String from, String to) {
		synchronized (files) {
			List<String> keys = new ArrayList<String>(files.keySet());
			for (String k : keys)
				if (k.startsWith(from + "/"))
					files.put(to + k.substring(from.length()), files.remove(k));
		}
	}

	/** Drops the model's registered files; on the workers too when disposal on the cluster is on. */
	public static void disposeModel(String tag) {
		synchronized (files) {
			files.keySet().removeIf(k -> k.startsWith(tag + "/"));
		}
		if (disposeOnCluster)
			ClusterComm.broadcast(tag, 0);
	}
}
