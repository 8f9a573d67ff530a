// Stand-in for the native cluster communication (MPI), which is not part of this build. It is a
// world of one process: this process is the root, a broadcast or gather returns this process's
// value, and a barrier has no one to wait for.
package com.zentaria.util.cluster;

/** Message passing between the processes of a cluster run (stand-in: one process). */
public final class ClusterComm {

	private ClusterComm() {
	}

	public static int rank() {
		return 0;
	}

	public static int size() {
		return 1;
	}

	public static Object broadcast(Object value, int root) {
		return value;
	}

	public static Object[] gather(Object value) {
		return new Object[]{value};
	}

	public static void barrier(String name) {
	}
}
