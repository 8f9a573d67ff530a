package com.zentaria.nativeutil;

import com.zentaria.nativeutil.structs.AdjacencyData;

import com.zentaria.nativeutil.sparse.SparseData;

/**
 * The arguments and results of a native mesh or geometry operation, by name.
 */
public class MeshOp extends NativeStruct {

	@Override
	protected NativeStruct newStruct() {
		return new AdjacencyData();
	}

	/** A struct of results, e.g. "adj", the adjacency. */
	@Override
	public AdjacencyData getStruct(String name) {
		return (AdjacencyData) get(name);
	}

	public SparseData getSparse(String name) {
		return (SparseData) get(name);
	}
}
