/*
 * Exposes read-only properties of an OpenGL context held on the native side. Each getter passes
 * the inherited handle d to the matching native method and returns the result unchanged, except
 * the antialiasing type, which is mapped to an enum. Instances can only be made from an existing
 * native pointer through the protected constructor, and cleanup releases them through the same
 * handle.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.util.exceptions.FlException;

/**
 * Class describing context data of an opengl context.
 * 
 */
public class ContextData extends FlNativeObject {

	/**
	 * Integer codes matching the AntialiasingType enum values 0, 1 and 2, for callers that work
	 * with raw ints.
	 */
	public static final int NO_ANTIALIASING = 0;
	public static final int FULL_SCREEN_ANTIALIASING = 1;
	public static final int ACCUM_BUFFER_ANTIALIASING = 2;

	
	/**
	 * Binds this wrapper to context data that already exists natively. If the graphics library
	 * cannot be loaded, connectNative is skipped and the handle stays unconnected.
	 */
	protected ContextData(CPointer pointer) {
		if (Canvas3dNativeUtil.ensureGraphicsLibIsLoaded())
			connectNative(this.d, pointer);
	}

	@Override
	protected void cleanup(CPointer pointer) throws FlNativeException {
		// Releases through this.d, the handle bound in the constructor, not through the pointer
		// argument.
		cleanupNative(this.d);
	}
	
	
	public int getColorBits() {
		return getColorBits(this.d);
	}
	
	
	public int getRedBits() {
		return getRedBits(this.d);
	}
	
	
	public int getGreenBits() {
		return getGreenBits(this.d);
	}
	
	
	public int getBlueBits() {
		return getBlueBits(this.d);
	}
	
	
	public int getAlphaBits() {
		return getAlphaBits(this.d);
	}
	
	
	public int getDepthBits() {
		return getDepthBits(this.d);
	}
	
	
	public int getStencilBits() {
		return getStencilBits(this.d);
	}
	
	
	public int getAccumBufferRedBits() {
		return getAccumBufferRedBits(this.d);
	}
	
	
	public int getAccumBufferGreenBits() {
		return getAccumBufferGreenBits(this.d);
	}
	
	
	public int getAccumBufferBlueBits() {
		return getAccumBufferBlueBits(this.d);
	}
	
	
	public int getAccumBufferAlphaBits() {
		return getAccumBufferAlphaBits(this.d);
	}
	
	
	public boolean isDoubleBuffered() {
		return isDoubleBuffered(this.d);
	}
	
	
	public boolean isHardwareAccelerated() {
		return isHardwareAccelerated(this.d);
	}
	
	public enum AntialiasingType {
		NoAntialiasing(0),
		FullScreenAntialiasing(1),
		AccumBufferAntialiasing(2);

		private AntialiasingType(int value) {
			this.value = value;
		}

		private final int value;

		public int value() {
			return value;
		}

		/**
		 * Does a linear search over the values. For example, 1 maps to FullScreenAntialiasing,
		 * while an unknown code such as 5 throws FlException instead of returning null.
		 */
		static AntialiasingType fromValue(int intValue) throws FlNativeException {
			for (AntialiasingType v : values()) {
				if (v.value() == intValue)
					return v;
			}

			throw new FlException("Illegal enum value from JNI: "+intValue);
		}
		
	}

	/**
	 * Throws FlException if the native side returns a code outside 0 to 2.
	 */
	public AntialiasingType getAntialiasingType() {
		return AntialiasingType.fromValue(getAntialiasingType(this.d));
	}
	
	
	/**
	 * Returns the sample count as the native side reports it, with no conversion or range check
	 * here.
	 */
	public int getMultipleSamples() {
		return getMultipleSamples(this.d);
	}

	protected native void connectNative(CPointer dst, CPointer src) throws FlNativeException;
	private native void cleanupNative(CPointer dst) throws FlNativeException;
	private native int getColorBits(CPointer dst) throws FlNativeException;

	private native int getRedBits(CPointer dst) throws FlNativeException;

	private native int getGreenBits(CPointer dst) throws FlNativeException;

	private native int getBlueBits(CPointer dst) throws FlNativeException;

	private native int getAlphaBits(CPointer dst) throws FlNativeException;

	private native int getDepthBits(CPointer dst) throws FlNativeException;

	private native int getStencilBits(CPointer dst) throws FlNativeException;

	private native int getAccumBufferRedBits(CPointer dst) throws FlNativeException;

	private native int getAccumBufferGreenBits(CPointer dst) throws FlNativeException;

	private native int getAccumBufferBlueBits(CPointer dst) throws FlNativeException;

	private native int getAccumBufferAlphaBits(CPointer dst) throws FlNativeException;

	private native boolean isDoubleBuffered(CPointer dst) throws FlNativeException;

	private native boolean isHardwareAccelerated(CPointer dst) throws FlNativeException;

	private native int getAntialiasingType(CPointer dst) throws FlNativeException;

	private native int getMultipleSamples(CPointer dst) throws FlNativeException;
}
