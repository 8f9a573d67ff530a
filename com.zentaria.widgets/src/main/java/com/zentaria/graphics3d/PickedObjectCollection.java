package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.util.exceptions.FlException;

/**
 * Represents an ordered list of picked objects.
 */
public class PickedObjectCollection extends FlNativeObject {

	
	/**
	 * An enumeration of different picked object types.
	 */
	public static enum PickedObjectType {
		/** No type */
		None(0), 
		/** A plot */
		Plot(1), 
		/** A solid */
		Solid(2), 
		/** A face */
		Face(3), 
		/** A curve */
		Curve(4), 
		/** A point */
		Point(5), 
		/** A physics object */
		Physics(6), 
		/** An overlay object */
		Overlay(7);
		
		/**
		 * The integer codes are shared with the native side, so changing a value breaks the
		 * mapping.
		 */
		private final int value;
		/**
		 * Linear search over the constants; any code not listed throws instead of returning null.
		 */
		static PickedObjectType fromValue(int value) throws FlNativeException {
			for (PickedObjectType type : PickedObjectType.values()) {
				if (type.value() == value) {
					return type;
				}
			}
			// FlException is thrown, not the declared FlNativeException.
			throw new FlException("Illegal enum value from JNI: " + value);
		}
		public int value() {
			return value;
		}
		PickedObjectType(int value) {
			this.value = value;
		}
	}

	
	/**
	 * Part of a picked object, with codes shared with the native side; None is 0.
	 */
	public static enum PartType {
		None(0),Solid(1),Sheet(2),Line(3),Point(4),Overlay(5), OverlayHandle(6), OverlayVertex(7);
		private final int value;
		static PartType fromValue(int value) throws FlNativeException {
			for (PartType type : PartType.values()) {
				if (type.value() == value) {
					return type;
				}
			}
			// Unknown codes throw, so a part code added only on the native side fails here.
			throw new FlException("Illegal enum value from JNI: " + value);
		}
		public int value() {
			return value;
		}
		PartType(int value) {
			this.value = value;
		}
	}
	
	/**
	 * Constructor, creates the native list.
	 */
	public PickedObjectCollection() {
		// The native list is created here and freed by cleanup.
		createNative(d);
	}

	/**
	 * Get the number of picked objects on the list.
	 *  
	 * @return The list size
	 */
	public int getNumberOfPickedObjects() {
		return getNumberOfPickedObjects(d);
	}

	/**
	 * Get the type of a picked object located at the given index.
	 * 
	 * @param index The list index
	 * @return The object type
	 */
	public PickedObjectType getObjectType(int index) {
		// The raw code is converted, so an unknown code surfaces as an exception at this call.
		return PickedObjectType.fromValue(getObjectType(d, index));
	}
	
	/**
	 * Get the id of an object located at the given index.
	 * 
	 * @param index The list index
	 * @return The object id
	 */
	public int getObjectId(int index) {
		return getObjectId(d, index);
	}

	/**
	 * Get the part type of a picked object located at the given index.
	 * 
	 * @param index The list index
	 * @return The part type
	 */
	public PartType getPartType(int index) {
		return PartType.fromValue(getPartType(d, index));
	}
	
	/**
	 * Get the id of a part located at the given index.
	 * 
	 * @param index The list index
	 * @return The part id
	 */
	public int getPartId(int index) {
		return getPartId(d, index);
	}
	
	@Override
	protected void cleanup(CPointer d) throws FlNativeException {
		// The native list is freed through the pointer passed in, not the field.
		cleanupNative(d);
	}

	private native void createNative(CPointer d) throws FlNativeException;

	private native void cleanupNative(CPointer d) throws FlNativeException;

	private native int getNumberOfPickedObjects(CPointer d) throws FlNativeException;

	private native int getObjectType(CPointer d, int index) throws FlNativeException;
	
	private native int getObjectId(CPointer d, int index) throws FlNativeException;
	
	private native int getPartType(CPointer d, int index) throws FlNativeException;
	
	private native int getPartId(CPointer d, int index) throws FlNativeException;
}
