package com.zentaria.nativejni;

/**
 * Gives the native side the native geometries and meshes of the model entities that it asks for
 * by tag.
 */
public class NativeModelEntityProvider {

	/**
	 * Finds the native object of a geometry or mesh by its tag and, unless 0, its key file name.
	 */
	public interface IModelObjectNativeAccessor {

		CPointer getNativeGeometry(String tag, long keyFileName);

		CPointer getNativeMesh(String tag, long keyFileName);
	}

	private final IModelObjectNativeAccessor accessor;

	public NativeModelEntityProvider(IModelObjectNativeAccessor accessor) {
		this.accessor = accessor;
	}

	public CPointer getNativeGeometry(String tag, long keyFileName) {
		return accessor.getNativeGeometry(tag, keyFileName);
	}

	public CPointer getNativeMesh(String tag, long keyFileName) {
		return accessor.getNativeMesh(tag, keyFileName);
	}
}
