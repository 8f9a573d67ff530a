/*
 * Declares the calls through which a solution reaches what its owner keeps for it: ownership and
 * solver state, block files and tags, native objects by type and tag, resource files, and a
 * recovery or dummy solution.
 */
package com.zentaria.nativemph.binary;

import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativemph.xmesh.SolutionBlock;
import com.zentaria.nativeutil.NativeObject;

/**
 * Lets a solution reach the binary resources (blocks, static part) that its owner keeps for it.
 */
public interface SolutionResourceCallbacks {

	boolean isOwner(Object handle);

	boolean isSolverRunning();

	void registerBlockFile(String file, long tag, boolean deleteWhenLoaded);

	NativeObject getNative(BinaryType type, long tag);

	long getNextFreeId(BinaryType type);

	void removeBlocks(long[] tags);

	void removeBlock(long[] tags, int targetBlock);

	String getResourceFile(BinaryType type, long tag);

	void addSolutionBlock(long tag, SolutionBlock block);

	void unloadResource(BinaryType type, long tag);

	void registerActiveSolution();

	void removeRecoverySolution(long oldTag, long newTag);

	Solution getRecoverySolution();

	void createDummySolution();

	String getSequenceTags();
}
