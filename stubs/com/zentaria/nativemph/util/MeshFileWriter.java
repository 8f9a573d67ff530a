// Stand-in for the kernel's writer of native mesh files.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.util;

import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativeutil.ProgressMonitor;

public class MeshFileWriter {

	public MeshFileWriter(String s, Mesh[] meshs, String[] strs) {
	}

	public Object write(ProgressMonitor progressMonitor) {
		return null;
	}
}
