// Stand-in for the JNI utility library of the native kernel. Libraries are loaded through the
// JVM; the kernel's cluster calls are not part of this build: finalizing does nothing, aborting
// ends the process.
package com.zentaria.nativejni;

public class FlNativeUtil {

	/**
	 * Loads the native library of the given name from the program's library folder.
	 *
	 * @throws UnsatisfiedLinkError if it cannot be loaded
	 */
	public static void loadNativeLibrary(String name) {
		System.load(com.zentaria.systemutils.SystemUtil.getLibPath(name));
	}

	/**
	 * Tells the kernel that the cluster computation ended normally.
	 */
	public static void finalizeCluster() {
	}

	/**
	 * Tells the kernel to abort the cluster computation, which ends every process of it (here the
	 * one process) with exit code 1: the call does not return.
	 */
	public static void abortCluster() {
		Runtime.getRuntime().halt(1);
	}
}
