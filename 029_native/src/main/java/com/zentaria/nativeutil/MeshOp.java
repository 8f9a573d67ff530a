package com.zentaria.nativeutil;

import com.zentaria.nativeutil.sparse.SparseData;

/**
 * The arguments and results of a native mesh or geometry operation, by name.
 */
public class MeshOp extends NativeStruct {

	public SparseData getSparse(String name) {
		return (SparseData) get(name);
	}
}
