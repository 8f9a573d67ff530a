package com.zentaria.systemutils;

/**
 * Memory housekeeping of the Java process.
 */
public final class MemoryUtil {

	private MemoryUtil() {
	}

	/**
	 * Gives freed memory back: runs the garbage collector once, and once more for each extra round.
	 */
	public static void freeMemory(int extraRounds) {
		for (int i = 0; i <= extraRounds; i++) {
			System.gc();
		}
	}
}
