package com.zentaria.nativemph.binary;

/**
 * Kind of a native resource kept by the binary manager.
 */
public enum BinaryType {
	DEFAULT, GEOM, GEOMETRY, GEOM_MANAGER, CG_HANDLER, CAD, MESH, MESH_IMPORT_ASSOC, INTERPOLATION_MATRIX, XMESH, SOLUTION, SOLUTION_STATIC, SOLUTION_BLOCK, POST_DATA, DATASET, VALUES, NOT_COPYABLE, f
}
