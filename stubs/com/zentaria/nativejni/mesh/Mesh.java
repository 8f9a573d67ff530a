// Stand-in for the JNI handle of a native mesh.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativejni.mesh;

public class Mesh {
}
