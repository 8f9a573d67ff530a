package com.zentaria.nativejni;

/**
 * Base of the Java objects that own a native (C++) object. The native address is kept in the
 * CPointer {@link #d}; {@link #nativePointer} is the same pointer under the name older classes use.
 * Subclasses free the native object in releaseNative, cleanupPointer or cleanup.
 */
public abstract class FlNativeObject {

	protected final CPointer d = new CPointer();

	protected final CPointer nativePointer = d;

	public CPointer getCPointer() {
		return d;
	}

	/**
	 * Frees the native object.
	 */
	protected void cleanup(CPointer pointer) throws FlNativeException {
		cleanupPointer(pointer);
	}

	protected void cleanupPointer(CPointer pointer) throws FlNativeException {
		releaseNative(pointer);
	}

	protected void releaseNative(CPointer pointer) throws FlNativeException {
	}
}
