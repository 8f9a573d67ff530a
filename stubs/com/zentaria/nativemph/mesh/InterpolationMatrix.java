// Stand-in for the mesher's native interpolation matrix between meshes.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.mesh;

import com.zentaria.nativeutil.NativeResource;

public class InterpolationMatrix implements NativeResource {

	public static InterpolationMatrix fromNative(com.zentaria.nativejni.mesh.InterpolationMatrix interpolationMatrix) {
		return null;
	}
}
