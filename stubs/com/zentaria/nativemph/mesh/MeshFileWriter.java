// Stand-in for the mesher's writer of mesh files. The mesher is not part of this build: it writes
// no file.
package com.zentaria.nativemph.mesh;

public class MeshFileWriter {

	private final String path;

	public MeshFileWriter(String path) {
		this.path = path;
	}

	public void write(Object options, Mesh[] meshes, String[] tags) {
	}
}
