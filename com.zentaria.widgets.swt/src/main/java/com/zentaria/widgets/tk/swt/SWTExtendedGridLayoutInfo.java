/*
 * Holds one widget's placement in an extended grid panel as toolkit-level values, keeping most of
 * them in a single ExtendedGridData that the panel's onAddChild sets as the control's layout data.
 * Toolkit alignment codes become SWT constants stored in the grid data's minimum width and height
 * fields, offsets go into its alignment fields, and the start row and column go into its indents
 * beside the spans. Margins, gaps and a copy of row and column live in plain fields of this
 * object.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.interfaces.ITkExtendedGridLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkLayoutSizeInfo;
import com.zentaria.widgets.tk.swt.internal.ExtendedGridData;

import org.eclipse.swt.SWT;

public class SWTExtendedGridLayoutInfo implements ITkExtendedGridLayoutInfo, ITkLayoutSizeInfo {

    private final ExtendedGridData gridData;

    public SWTExtendedGridLayoutInfo() {
        gridData = new ExtendedGridData();
    }

    /**
     * Returns the grid data field itself, not a copy, so setter calls made after the panel
     * installs it change what the control's layout reads.
     */
    public Object getLayoutData() {
        return gridData;
    }

    @Override
    public int getWidthHint() {
        return gridData.widthHint;
    }

    @Override
    public void setWidthHint(int widthHint) {
        gridData.widthHint = widthHint;
    }

    public int getHeightHint() {
        return gridData.heightHint;
    }

    @Override
    public void setHeightHint(int heightHint) {
        gridData.heightHint = heightHint;
    }

    // Toolkit alignment codes: 4 = CENTER, 5 = LEFT, 6 = RIGHT, 7 = TOP, 8 = BOTTOM, 9 = FILL.
    public int getHorizontalAlignment() {
        // Reads back the SWT constant stored by setHorizontalAlignment: only FILL, LEFT and RIGHT
        // have cases, so any other stored value, SWT.CENTER included, falls through to 4;
        // setHorizontalAlignment(4) followed by this getter therefore gives 4.
        int align = 4;
        switch (gridData.minimumWidth) {
            case SWT.FILL: align = 9;
            break;
            case SWT.LEFT: align = 5;
            break;
            case SWT.RIGHT: align = 6;
            break;
        }
        return align;
    }

    public void  setHorizontalAlignment(int alignment) {
        int horizontalAlignment = SWT.DEFAULT;
        switch (alignment) {
            case 9: horizontalAlignment = SWT.FILL;
            break;
            case 5: horizontalAlignment = SWT.LEFT;
            break;
            case 4: horizontalAlignment = SWT.CENTER;
            break;
            case 6: horizontalAlignment = SWT.RIGHT;
            break;
            default:
                // Any code other than 4, 5, 6 or 9 throws before the field is written, so the
                // stored alignment stays as it was; the vertical codes 7 and 8 are rejected here.
                throw new IllegalArgumentException("Horizontal alignment must be one of FILL, LEFT, CENTER or RIGHT");
        }
        gridData.minimumWidth = horizontalAlignment;
    }

    public int getVerticalAlignment() {
        // Mirrors the horizontal getter: FILL, TOP and BOTTOM map to 9, 7 and 8, and any other
        // stored value, SWT.CENTER included, reads as 4.
        int align = 4;
        switch (gridData.minimumHeight) {
            case SWT.FILL:   align = 9;
            break;
            case SWT.TOP:    align = 7;
            break;
            case SWT.BOTTOM: align = 8;
            break;
        }
        return align;
    }

    /** Set alignment rule for the vertical axis.
     * @param alignment The vertical alignment rule
     */
    public void setVerticalAlignment(int alignment) {
        int verticalAlignment = SWT.DEFAULT;
        switch (alignment) {
            case 9: verticalAlignment = SWT.FILL;
            break;
            case 7: verticalAlignment = SWT.TOP;
            break;
            case 4: verticalAlignment = SWT.CENTER;
            break;
            case 8: verticalAlignment = SWT.BOTTOM;
            break;
            default: throw new IllegalArgumentException("Vertical alignment must be one of FILL, TOP, CENTER or BOTTOM");
        }
        gridData.minimumHeight = verticalAlignment;

    }

    /**
     * The arguments come as top, left, bottom, right, and are only stored in this object; this
     * class writes none of them into the grid data.
     */
    public void setMargins(int top, int left, int bottom, int right) {
        paddingLeft = left;
        paddingRight = right;
        paddingTop = top;
        paddingBottom = bottom;
    }

    // The margins are kept here: the grid data's indents and spans hold the widget's cell.

    private int paddingTop;
    private int paddingLeft;
    private int paddingBottom;
    private int paddingRight;

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    /**
     * The offsets share the grid data's alignment fields, which the alignment setters never touch
     * because those write the minimum size fields instead.
     */
    public void setOffsetX(int x) {
        gridData.horizontalAlignment = x;
    }

    public void setOffsetY(int y) {
        gridData.verticalAlignment = y;
    }

    public int getOffsetX() {
        return gridData.horizontalAlignment;
    }

    public int getOffsetY() {
        return gridData.verticalAlignment;
    }

    // The gaps are kept here: the grid data's indents are the widget's cell, which the layout reads.

    private int horizontalGap;
    private int verticalGap;

    @Override
    public int getHorizontalGap() {
        return horizontalGap;
    }

    @Override
    public void setHorizontalGap(int horizontalGap) {
        this.horizontalGap = horizontalGap;
    }

    @Override
    public int getVerticalGap() {
        return verticalGap;
    }

    @Override
    public void setVerticalGap(int verticalGap) {
        this.verticalGap = verticalGap;
    }

    // Grid position: the layout reads the start row and column from the grid data's indents, with the spans.

    private int row;
    private int column;

    @Override
    public void setGridPosition(int row, int column, int verticalSpan, int horizontalSpan) {
        // Row and column are kept both here and in the indents; getRow and getColumn read these
        // copies, while the spans are read back from the grid data.
        this.row = row;
        this.column = column;
        gridData.verticalIndent = row;
        gridData.horizontalIndent = column;
        gridData.verticalSpan = verticalSpan;
        gridData.horizontalSpan = horizontalSpan;
    }

    @Override
    public int getRow() {
        return row;
    }

    @Override
    public int getColumn() {
        return column;
    }

    @Override
    public int getVerticalSpan() {
        return gridData.verticalSpan;
    }

    @Override
    public int getHorizontalSpan() {
        return gridData.horizontalSpan;
    }
}
