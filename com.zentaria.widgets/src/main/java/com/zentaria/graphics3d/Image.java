/*
 * Creates a native image object on construction and passes its handle to cleanupNative when the
 * base-class cleanup hook runs. It exposes no other operations.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;

/**
 * A native image object.
 */
public class Image extends FlNativeObject {
	public Image() {
		this.createNative( this.nativePointer);
	}

	@Override
	protected void cleanup(CPointer p) throws FlNativeException {
		this.cleanupNative( p);
	}

	private native void createNative(CPointer p) throws FlNativeException;

	private native void cleanupNative(CPointer p) throws FlNativeException;
}
