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

	/** The root's value, on every process. */
	public static Object broadcast(Object value, int root) {
		return ClusterComm.broadcast(value, root);
	}
}
