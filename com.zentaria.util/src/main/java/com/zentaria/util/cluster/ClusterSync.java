package com.zentaria.util.cluster;

/** Exchange of values between the processes of a cluster run. */
public final class ClusterSync {

	private ClusterSync() {
	}

	/** The values of all processes, in rank order, on every process. */
	public static Object[] gather(Object value) {
		return ClusterComm.gather(value);
	}

	/** Gives every process the value of the process root (for native data, in place); returns it. */
	public static Object broadcast(Object value, int root) {
		return ClusterComm.broadcast(value, root);
	}
}
