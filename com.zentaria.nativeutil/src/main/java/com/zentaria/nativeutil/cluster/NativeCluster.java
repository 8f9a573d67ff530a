package com.zentaria.nativeutil.cluster;

import com.zentaria.util.cluster.ClusterComm;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The native layer's communication between the processes (nodes) of a cluster run. Node 0, the
 * master, sends commands: it begins a command, which the other nodes wait for, broadcasts the
 * command's identifier and then the data that belongs to it, which the other nodes receive in the
 * same order. A node replies to the master with {@link #sendBytes}; the master takes the replies of
 * all nodes with its next gather ({@link #gatherInt} and {@link #gatherBytes}).
 */
public class NativeCluster {

	/** The first id of each pushed range, the latest on top. */
	private final Deque<Integer> pushedIds = new ArrayDeque<Integer>();
	private int nextId;

	/** The replies that the master's last {@link #gatherInt} took from the other nodes. */
	private Object[] replies;

	public NativeCluster() {
	}

	/** The number of this node: 0 for the master. */
	public int getRank() {
		return ClusterComm.rank();
	}

	/** The number of nodes. */
	public int getSize() {
		return ClusterComm.size();
	}

	// ---- commands

	/** Begins a command on the master; the other nodes wait for it in {@link #waitForCommand}. */
	public void beginCommand() {
		ClusterComm.barrier("command");
	}

	public void waitForCommand() {
		ClusterComm.barrier("command");
	}

	public void sendCommand(int command) {
		ClusterComm.broadcast(Integer.valueOf(command), 0);
	}

	public int receiveCommand() {
		return ((Integer) ClusterComm.broadcast(null, 0)).intValue();
	}

	// ---- ids of native objects

	/**
	 * Reserves length ids for native objects and returns the first; the ids are released again by
	 * {@link #popId}.
	 */
	public int pushId(int length) {
		int id = nextId;
		pushedIds.push(id);
		nextId += length;
		return id;
	}

	/** Releases the ids of the latest push. */
	public void popId() {
		if (!pushedIds.isEmpty())
			nextId = pushedIds.pop();
	}

	// ---- data

	/** Sends the bytes from the given node to all others. */
	public void broadcastBytes(byte[] bytes, int node) {
		ClusterComm.broadcast(bytes, node);
	}

	/** The bytes that the given node broadcasts. */
	public byte[] receiveBroadcast(int node) {
		return (byte[]) ClusterComm.broadcast(null, node);
	}

	/** Sends the bytes to the master (node 0), whose next gather takes them. */
	public void sendBytes(byte[] bytes, int node) {
		ClusterComm.gather(bytes);
	}

	/**
	 * On the master: the sizes of the replies of all nodes, this node's value first. The replies
	 * themselves are laid out by {@link #gatherBytes}.
	 */
	public int[] gatherInt(int value) {
		replies = ClusterComm.gather(null);
		int[] sizes = new int[replies.length];
		sizes[0] = value;
		for (int i = 1; i < replies.length; i++)
			sizes[i] = ((byte[]) replies[i]).length;
		return sizes;
	}

	/**
	 * On the master: this node's bytes and the replies taken by the last {@link #gatherInt}, each
	 * at its offset in one array.
	 */
	public byte[] gatherBytes(byte[] bytes, int[] sizes, int[] offsets) {
		Object[] parts = replies;
		replies = null;
		parts[0] = bytes;
		return layOut(parts, sizes, offsets);
	}

	/** The value of every node, on every node, in node order. */
	public int[] allGatherInt(int value) {
		Object[] all = allGather(Integer.valueOf(value));
		int[] values = new int[all.length];
		for (int i = 0; i < all.length; i++)
			values[i] = ((Integer) all[i]).intValue();
		return values;
	}

	/** The bytes of every node, on every node, each at its offset in one array. */
	public byte[] allGatherBytes(byte[] bytes, int[] sizes, int[] offsets) {
		return layOut(allGather(bytes), sizes, offsets);
	}

	private static Object[] allGather(Object value) {
		return (Object[]) ClusterComm.broadcast(ClusterComm.gather(value), 0);
	}

	private static byte[] layOut(Object[] parts, int[] sizes, int[] offsets) {
		int total = 0;
		for (int size : sizes)
			total += size;
		byte[] result = new byte[total];
		for (int i = 0; i < parts.length; i++)
			System.arraycopy((byte[]) parts[i], 0, result, offsets[i], sizes[i]);
		return result;
	}
}
