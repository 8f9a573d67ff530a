/*
 * Wraps a native table of marking styles keyed by a pair of codes, a Setup and a Marking.
 * setMarking writes every style field for one pair in a single native call, setMarkingHidden flags
 * a pair, and each getter reads back one field of a pair. Enums are turned into int codes with
 * value(). Colors go in as packed getRGB() ints and come back as new CsColor objects.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.util.methods.CsColor;

public class MarkingSetups extends FlNativeObject {
	/**
	 * Codes start at 1, not at the ordinal, so Draw (ordinal 0) is sent as 1 and Mesh as 3.
	 */
	public enum Setup{
		Draw(1),
		Physics(2),
		Mesh(3);

		private final int value;
		public int value() { return this.value; }
        private Setup(final int v){this.value = v;}
	}

	/**
	 * Codes are not contiguous: 7 is skipped, so MarkingSupressed (ordinal 7) is sent as 8. Always
	 * use value(), never ordinal().
	 */
	public enum Marking{
		Default(0),
        MarkingSelected(1),
        MarkingLocked(2),
        MarkingLockedSelected(3),
        MarkingAdjacentSelected(4),
        MarkingAdjacentLocked(5),
        MarkingAdjacentLockedSelected(6),
        MarkingSupressed(8);

		private final int value;
		public int value() { return this.value; }
        private Marking(final int v){this.value = v;}
	}

    /**
     * Package-private, so only classes in this package can build one. The constructor calls
     * connectNative instead of a create routine.
     */
    MarkingSetups() {

        connectNative( this.nativePointer);
    }

    private native void connectNative(final CPointer p) throws FlNativeException;
    private native void cleanupNative(final CPointer p) throws FlNativeException;
	/**
	 * The argument order must match the public setMarking exactly: sheet color, line color, line
	 * width, point color, point size, label color, polygon layer.
	 */
	private native void setMarking(final CPointer p, final int setup, final int marking, final int sheetColor, final int lineColor, final float lineWidth, final int pointColor, final float pointSize, final int labelColor, final int polygonLayer) throws FlNativeException;
	private native void setMarkingHidden(final CPointer p, final int setup, final int marking) throws FlNativeException;
	private native int getSheetColor(final CPointer p, final int setup, final int marking) throws FlNativeException;
	private native int getLineColor(final CPointer p, final int setup, final int marking) throws FlNativeException;
	private native float getLineWidth(final CPointer p, final int setup, final int marking) throws FlNativeException;
	private native int getPointColor(final CPointer p, final int setup, final int marking) throws FlNativeException;
    private native float getPointSize(final CPointer p, final int setup, final int marking) throws FlNativeException;
	private native int getLabelColor(final CPointer p, final int setup, final int marking) throws FlNativeException;
	private native int getPolygonLayer(final CPointer p, final int setup, final int marking) throws FlNativeException;

    /**
     * All four CsColor arguments must be non-null, since each is unpacked with getRGB() before the
     * single native call. Width, size and layer are forwarded unchecked.
     */
    public void setMarking(Setup c_setup, Marking c_marking, CsColor c_sheetColor, CsColor c_lineColor, float lineWidth, CsColor c_pointColor, float pointSize, CsColor c_labelColor, int polygonLayer) {
        this.setMarking( this.nativePointer, c_setup.value(), c_marking.value(), c_sheetColor.getRGB(), c_lineColor.getRGB(), lineWidth, c_pointColor.getRGB(), pointSize, c_labelColor.getRGB(), polygonLayer);
    }

    /**
     * Only the pair's codes are sent; the stored colors and sizes are not passed or changed from
     * Java.
     */
    public void setMarkingHidden(Setup c_setup, Marking c_marking) {
        this.setMarkingHidden( this.nativePointer, c_setup.value(), c_marking.value());
    }

	/**
	 * Example: getSheetColor(Mesh, MarkingLocked) queries native code with setup 3 and marking 2,
	 * then wraps the returned int in a new CsColor.
	 */
	public CsColor getSheetColor(Setup c_setup, Marking c_marking) {
    	return new CsColor( this.getSheetColor( this.nativePointer, c_setup.value(), c_marking.value()));
    }
    
	public CsColor getLineColor(Setup c_setup, Marking c_marking) {
    	return new CsColor( this.getLineColor( this.nativePointer, c_setup.value(), c_marking.value()));
    }
    
	public float getLineWidth(Setup c_setup, Marking c_marking) {
        return this.getLineWidth( this.nativePointer, c_setup.value(), c_marking.value());
    }
    
	public CsColor getPointColor(Setup c_setup, Marking c_marking) {
    	return new CsColor( this.getPointColor( this.nativePointer, c_setup.value(), c_marking.value()));
    }
    
	public float getPointSize(Setup c_setup, Marking c_marking) {
        return this.getPointSize( this.nativePointer, c_setup.value(), c_marking.value());
    }
    
	public CsColor getLabelColor(Setup c_setup, Marking c_marking) {
	    return new CsColor( this.getLabelColor( this.nativePointer, c_setup.value(), c_marking.value()));
	}
	   
	/**
	 * Returns the raw int layer, with no conversion on either side.
	 */
	public int getPolygonLayer(Setup c_setup, Marking c_marking) {
        return this.getPolygonLayer( this.nativePointer, c_setup.value(), c_marking.value());
	}

	@Override
	protected void cleanup(CPointer p) throws FlNativeException {
		this.cleanupNative( p);
	}
}
