package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.util.exceptions.FlException;

/**
 * Controls settings for picking.
 */
public class CanvasPickSettings extends FlNativeObject {

	public enum PickTarget {
		PickNothing(0), PickObject(1), PickSubdomain(2), PickBoundary(3), PickEdge(
				4), PickPoint(5), PickPlot(6), PickOverlay(7);

		private PickTarget(int value) {
			this.value = value;
		}

		private final int value;

		public int value() {
			return value;
		}

		static PickTarget fromValue(int intValue) throws FlNativeException {
			for (PickTarget v : values()) {
				if (v.value() == intValue)
					return v;
			}
			throw new FlException("Illegal enum value from JNI: "+intValue);
		}
	}

	public CanvasPickSettings() {
		// Unlike the other wrappers here, this constructor does not first check that the graphics
		// library is loaded.
		createNative(this.d);
	}

	protected CanvasPickSettings(CPointer pointer) {
		connectNative(this.d, pointer);
	}

	/**
	 * Returns the current target of the canvas picking.
	 * 
	 * @return the target.
	 */
	public PickTarget getPickTarget() {
		return PickTarget.fromValue(getPickTarget(d));
	}

	/**
	 * Returns the current pick mask.
	 * 
	 * @return the mask.
	 */
	public int getPickMask() {
		return getPickMask(d);
	}

	/**
	 * Sets the current target of the canvas picking.
	 * 
	 * @param target
	 *            the target.
	 */
	public void setPickTarget(PickTarget target) {
		setPickTarget(d, target.value());
	}

	/**
	 * Adds the given bits to the pick mask.
	 * 
	 * @param exclude
	 *            the bits to add.
	 */
	public void addToPickMask(int exclude) {
		// Read-modify-write of the mask: bits that are already set stay set. The two native calls
		// are not atomic.
		setPickMask(d, exclude | getPickMask(d));
	}

	/**
	 * Removes the given bits from the pick mask.
	 * 
	 * @param exclude
	 *            the bits to remove.
	 */
	public void removeFromPickMask(int exclude) {
		// Clears only the given bits and keeps all others, for example mask 7 with argument 2
		// gives 5.
		setPickMask(d, ~exclude & getPickMask(d));
	}

	/**
	 * Sets the pick mask.
	 * 
	 * @param partMask
	 *            bits combined by bitwise | of the PICK_* constants.
	 * 
	 * @see com.zentaria.graphics3d.CanvasPickSettings#PICK_SHEET_PARTS
	 * @see com.zentaria.graphics3d.CanvasPickSettings#PICK_LINE_PARTS
	 * @see com.zentaria.graphics3d.CanvasPickSettings#PICK_POINT_PARTS
	 * @see com.zentaria.graphics3d.CanvasPickSettings#PICK_ALL_PARTS
	 * @see com.zentaria.graphics3d.CanvasPickSettings#PICK_OVERLAY
	 */
	public void setPickMask(int partMask) {
		setPickMask(d, partMask);
	}

	@Override
	protected void cleanup(CPointer pointer) throws FlNativeException {
		// Cleans up through the pointer argument rather than through this.d, unlike
		// Canvas3dSettings.
		cleanupNative(pointer);
	}

	/**
	 * Mask bits: PICK_ALL_PARTS covers the low eight bits, while PICK_OVERLAY (bit 9) lies outside
	 * it, so the overlay must be added on its own.
	 */
	public static final int PICK_SHEET_PARTS = 1;
	public static final int PICK_LINE_PARTS = 2;
	public static final int PICK_POINT_PARTS = 4;
	public static final int PICK_ALL_PARTS = 255;
	public static final int PICK_OVERLAY = 512;

	private native void createNative(CPointer d) throws FlNativeException;

	protected native void connectNative(CPointer dst, CPointer src)
			throws FlNativeException;

	private native void cleanupNative(CPointer d) throws FlNativeException;

	private native int getPickTarget(CPointer d) throws FlNativeException;

	private native int getPickMask(CPointer d) throws FlNativeException;

	private native void setPickTarget(CPointer d, int target)
			throws FlNativeException;

	private native void setPickMask(CPointer d, int mask)
			throws FlNativeException;

}
