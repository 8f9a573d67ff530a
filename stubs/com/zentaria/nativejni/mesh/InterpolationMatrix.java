// Stand-in for the JNI handle of a native interpolation matrix.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativejni.mesh;

public class InterpolationMatrix {
}
