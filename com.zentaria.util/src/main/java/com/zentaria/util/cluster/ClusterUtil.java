package com.zentaria.util.cluster;

/** The processes of a cluster run. */
public final class ClusterUtil {

	private ClusterUtil() {
	}

	public static int getRank() {
		return ClusterComm.rank();
	}

	/** Whether the work runs in this process only: no other process takes part. */
	public static boolean isLocalOnly() {
		return ClusterComm.size() <= 1;
	}

	/** The number of processes that can take work. */
	public static int getNumberOfWorkers() {
		return ClusterComm.size();
	}

	/** The group of this process when the processes are split into groupCount groups of (nearly) equal size. */
	public static int getGroupIndex(int groupCount) {
		return ClusterComm.rank() * groupCount / ClusterComm.size();
	}

	/** Ends the work in groups: every process waits until all have finished their group's work. */
	public static void endGroups() {
		ClusterComm.barrier("endGroups");
	}

	/** Waits until every process has reached the point with this name. */
	public static void synchronize(String name) {
		ClusterComm.barrier(name);
	}

	/** The root's value, on every process. */
	public static Object broadcast(Object value, int root) {
		return ClusterComm.broadcast(value, root);
	}
}
