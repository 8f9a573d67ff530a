package com.zentaria.util.cluster;

/** This process within a cluster run. */
public final class ClusterNode {

	private ClusterNode() {
	}

	/** Whether this process is the root (rank 0) of the run. */
	public static boolean isRoot() {
		return ClusterComm.rank() == 0;
	}
}
