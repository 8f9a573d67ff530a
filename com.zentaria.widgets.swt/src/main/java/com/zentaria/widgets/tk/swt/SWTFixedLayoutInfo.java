package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.interfaces.ITkFixedLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkLayoutSizeInfo;

import java.util.Comparator;

import org.eclipse.swt.SWT;

/**
 * Instances of this class hold all information needed to position widgets
 * added to a fixed panel.
 */
public class SWTFixedLayoutInfo implements ITkFixedLayoutInfo, ITkLayoutSizeInfo  {

    private int y;
    private int x;
    private int zIndex;

    /**
     * SWT.DEFAULT makes computeSize use the control's preferred size in that dimension.
     */
    private int widthHint         = SWT.DEFAULT; // Forced width
    private int heightHint        = SWT.DEFAULT; // Forced height

    /**
     * Default constructor. All properties are set to zero.
     */
    public SWTFixedLayoutInfo() {
        // Only x, y and z start at zero. Both size hints stay SWT.DEFAULT.
        this(0, 0, 0);
    }

    /**
     * Creates layout intended for placement at the given x, y coordinates, with
     * z-index specifying the Z-order of the widget relative to other widgets.
     *
     * @param x the x position
     * @param y the y position
     * @param zIndex the z-index
     */
    public SWTFixedLayoutInfo(int x, int y, int zIndex) {
        super();
        this.x = x;
        this.y = y;
        this.zIndex = zIndex;
    }


    /**
     * The info object is its own layout data, unlike the grid info, which wraps a separate data
     * object.
     */
    public Object getLayoutData() {
        return this;
    }

    public int getY() {
        return y;
    }
    public void setY(int y) {
        this.y = y;
    }
    public int getX() {
        return x;
    }
    public void setX(int x) {
        this.x = x;
    }
    public int getZIndex() {
        return zIndex;
    }
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public int getWidthHint() {
        return widthHint;
    }

    @Override
    public void setWidthHint(int widthHint) {
        this.widthHint = widthHint;
    }

    public int getHeightHint() {
        return heightHint;
    }

    @Override
    public void setHeightHint(int heightHint) {
        this.heightHint = heightHint;
    }

    @Override
    public String toString() {
        // Size hints are not included.
        return "SWTFixedLayoutInfo [y=" + y + ", x=" + x + ", zIndex=" + zIndex + "]";
    }

    /** Compare by Z first, then position. */
    public final static Comparator<SWTFixedLayoutInfo> BY_Z_THEN_POSITION = new Comparator<SWTFixedLayoutInfo>() {
        @Override
        public int compare(SWTFixedLayoutInfo i1, SWTFixedLayoutInfo i2) {
            // Each level uses comparisons rather than subtraction, so large or negative values
            // cannot overflow. Example: z=0 at y=50 sorts before z=1 at y=0.
            if (i1.zIndex != i2.zIndex) {
                return i1.zIndex > i2.zIndex ? 1 : -1;
            }
            if (i1.y != i2.y) {
                return i1.y > i2.y ? 1 : -1;
            }
            if (i1.x != i2.x) {
                return i1.x > i2.x ? 1 : -1;
            }
            return 0;
        }
    };

    /** Compare by position first, then Z. */
    public final static Comparator<SWTFixedLayoutInfo> BY_POSITION_THEN_Z = new Comparator<SWTFixedLayoutInfo>() {
        @Override
        public int compare(SWTFixedLayoutInfo i1, SWTFixedLayoutInfo i2) {
            // Row-major order: y before x, with z only breaking ties. Example: (x=100, y=0) sorts
            // before (x=0, y=10).
            if (i1.y != i2.y) {
                return i1.y > i2.y ? 1 : -1;
            }
            if (i1.x != i2.x) {
                return i1.x > i2.x ? 1 : -1;
            }
            if (i1.zIndex != i2.zIndex) {
                return i1.zIndex > i2.zIndex ? 1 : -1;
            }
            return 0;
        }
    };

}
