package com.zentaria.nativejni;

/**
 * Holds the address of a native (C++) object for the Java object that owns it. The native side
 * writes and reads {@link #pointer}; zero means no native object.
 */
public final class CPointer {

	/** Native address, set by the native side. */
	private long pointer;

	/** The owner that frees the native object, if it is no FlNativeObject. */
	private final CPointerContainer container;

	public CPointer() {
		this(null);
	}

	public CPointer(CPointerContainer container) {
		this.container = container;
	}
}
