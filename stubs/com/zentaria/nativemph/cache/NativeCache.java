// Stand-in for the native kernel's memory cache of native data (geometry, mesh, solution blocks).
// The kernel is not part of this build: this keeps the limits it is given and frees nothing.
package com.zentaria.nativemph.cache;

public class NativeCache {

	private static final NativeCache instance = new NativeCache();

	private long primaryLimit = -1;

	private long secondaryLimit = -1;

	public static NativeCache getInstance() {
		return instance;
	}

	public void limitPrimary(long limit) {
		primaryLimit = limit;
	}

	public void limitSecondary(long limit) {
		secondaryLimit = limit;
	}

	public void setLimit(long limit) {
		primaryLimit = limit;
		secondaryLimit = limit;
	}

	/**
	 * Frees cached native data down to the given size in bytes.
	 */
	public void trimTo(long size) {
	}

	public void release(long size) {
	}

	public void reset(long size) {
	}
}
