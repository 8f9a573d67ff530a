// Stand-in for the kernel's common base of native geometries and meshes.
// The kernel is not part of this build: this lets the calling code run and computes nothing. A
// geometry or mesh is written to a model file with its entities (their points and adjacency).
package com.zentaria.nativemph.geom;

import com.zentaria.nativeutil.BlockDeserializer;
import com.zentaria.nativeutil.BlockSerializer;
import com.zentaria.nativeutil.NativeBlockSerialization;

public abstract class GeomMeshBase extends GeomObject {
	public static final int[][][] ADJ_SPECS = COMPLETE_ADJ;

	private int dimension;

	public int getDimension() {
		return dimension;
	}

	/** Hands out the entities (their points and adjacency), which {@link #createBlockDeserialization()} gives a geometry or mesh again, as their FemInfo's. */
	public BlockSerializer createBlockSerialization() {
		return NativeBlockSerialization.serializer(new Object[] { getEntities() });
	}

	public BlockDeserializer createBlockDeserialization() {
		return NativeBlockSerialization.deserializer(state -> setEntities((GeomEntities) state[0]));
	}
}
