package com.zentaria.util.cluster;

import java.util.List;

import com.zentaria.systemutils.SystemUtil;

/**
 * Distribution of model calls in a cluster run. On the root process a call that changes native
 * data is first sent to the worker processes (model copy, save point tags, target, method name
 * and arguments), then run locally; the end of the call shares its error, if any, and throws it.
 * The many names stand for the same pair of steps at different call sites.
 */
public final class ClusterState {

	private ClusterState() {
	}

	/** Whether calls are distributed: a cluster run with distribution on. */
	public static boolean isActive() {
		return ClusterFileUtil.isEnabled();
	}

	public static boolean isEnabled() {
		return isActive();
	}

	public static boolean isClusterJob() {
		return isActive();
	}

	public static boolean isClusterRun() {
		return SystemUtil.isCluster();
	}

	/** Sends the call to the worker processes. */
	private static void send(Object model, List<String> tags, Object target, String method, Object[] args) {
		ClusterComm.broadcast(new Object[]{model, tags, target.getClass().getName(), method, args}, 0);
	}

	/** Shares the error of the call (null when none) with the workers and throws it. */
	public static void rethrow(Throwable t) {
		ClusterFileUtil.distributeError(t);
	}

	public static void beginCall(Object model, List<String> tags, Object target, String method, Object[] args) {
		send(model, tags, target, method, args);
	}

	public static void broadcast(Object model, List<String> tags, Object target, String method, Object[] args) {
		send(model, tags, target, method, args);
	}

	public static void broadcastJob(Object model, List<String> tags, Object target, String method, Object[] args) {
		send(model, tags, target, method, args);
	}

	public static void dispatch(Object model, List<String> tags, Object target, String method, Object[] args) {
		send(model, tags, target, method, args);
	}

	public static void distribute(Object model, List<String> tags, Object target, String method, Object[] args) {
		send(model, tags, target, method, args);
	}

	public static void forwardCall(Object model, List<String> tags, Object target, String method, Object[] args) {
		send(model, tags, target, method, args);
	}

	public static void replicateCall(Object model, List<String> tags, Object target, String method, Object[] args) {
		send(model, tags, target, method, args);
	}

	public static void runJob(Object model, List<String> tags, Object target, String method, Object[] args) {
		send(model, tags, target, method, args);
	}

	public static void runOnWorkers(Object model, List<String> tags, Object target, String method, Object[] args) {
		send(model, tags, target, method, args);
	}

	public static void sendCall(Object model, List<String> tags, Object target, String method, Object[] args) {
		send(model, tags, target, method, args);
	}

	public static void startJob(Object model, List<String> tags, Object target, String method, Object[] args) {
		send(model, tags, target, method, args);
	}

	public static void startOperation(Object model, List<String> tags, Object target, String method, Object[] args) {
		send(model, tags, target, method, args);
	}

	public static void submit(Object model, List<String> tags, Object target, String method, Object[] args) {
		send(model, tags, target, method, args);
	}

	public static void complete(Throwable t) {
		rethrow(t);
	}

	public static void completeCall(Throwable t) {
		rethrow(t);
	}

	public static void endCall(Throwable t) {
		rethrow(t);
	}

	public static void endJob(Throwable t) {
		rethrow(t);
	}

	public static void finish(Throwable t) {
		rethrow(t);
	}

	public static void finishCall(Throwable t) {
		rethrow(t);
	}

	public static void finishJob(Throwable t) {
		rethrow(t);
	}

	public static void finishOperation(Throwable t) {
		rethrow(t);
	}

	public static void joinWorkers(Throwable t) {
		rethrow(t);
	}

	public static boolean isMainProcess() {
		return ClusterFileUtil.isMainProcess();
	}

	// ---- model files of a cluster load

	/** Shares the model file with the worker processes. */
	public static void registerModelFile(java.io.File file) {
		ClusterFileUtil.distributeFile(file);
	}

	public static void registerFile(java.io.File file) {
		ClusterFileUtil.distributeFile(file);
	}

	/** Sends one save point file, with the entries it holds data for, to the workers. */
	public static void recordFile(java.io.File file, String modelTag, List<String> savePoints, List<ClusterEntry> entries) {
		ClusterComm.broadcast(new Object[]{file == null ? null : file.getPath(), modelTag, savePoints, entries.size()}, 0);
	}

	/** Sends the save points of the model file to the workers. */
	public static void distributeSavepoints(java.io.File file, String modelTag, List<String> savePoints, java.util.Map<String, List<ClusterEntry>> entries) {
		ClusterComm.broadcast(new Object[]{file == null ? null : file.getPath(), modelTag, savePoints, entries.keySet()}, 0);
	}

	public static void setError(Throwable t) {
		ClusterFileUtil.setLoadError(t);
	}

	public static void setLastError(Throwable t) {
		ClusterFileUtil.setLoadError(t);
	}

	/** Shares the result (error or null) of a load step with all processes and throws an error. */
	public static void reportResult(Throwable t) {
		ClusterFileUtil.distributeError(t);
	}
}
