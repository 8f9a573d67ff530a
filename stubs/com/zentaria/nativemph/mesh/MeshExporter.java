// Stand-in for the mesher's mesh file exporter.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.mesh;

public class MeshExporter {

	public MeshExporter(String s) {
	}

	public void write(Object o, Mesh[] meshs, String[] strs) {
	}
}
