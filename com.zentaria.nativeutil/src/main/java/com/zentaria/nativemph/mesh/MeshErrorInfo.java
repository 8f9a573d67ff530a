package com.zentaria.nativemph.mesh;

/**
 * Errors reported by a mesh build.
 */
public class MeshErrorInfo {
}
