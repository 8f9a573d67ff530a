/*
 * Holds one child's grid-bag layout data as a single GridBagConstraints object, which
 * SwingGridPanel takes when adding the child. Integer codes for alignment, fill and grow are
 * translated into the anchor, fill and weight fields. The alignment codes are also kept in fields,
 * because the anchor depends on both axes at once. Grid position and spans map straight to gridx,
 * gridy, gridwidth and gridheight. Indents map to the left and top insets, and "insets" map to
 * ipadx and ipady.
 */
package com.zentaria.widgets.tk.swing;

import com.zentaria.widgets.tk.interfaces.ITkGridLayoutInfo;

import java.awt.GridBagConstraints;

public class SwingGridLayoutInfo implements ITkGridLayoutInfo {

    // Alignment codes: 4 = center, 5 = left, 6 = right, 7 = top, 8 = bottom
    private int horizontalAlign = 4;
    /**
     * Both axes start at center (code 4), so the first single-axis setter always combines with a
     * valid code for the other axis.
     */
    private int verticalAlign = 4;
    /**
     * The same mutable instance is returned to callers. SwingGridPanel adds gap insets to it in
     * place when the child is added.
     */
    private final GridBagConstraints constraints = new GridBagConstraints();

    public Object getConstraints() {
        return constraints;
    }

    /**
     * Each inner switch returns for a valid vertical code. An invalid vertical code falls through
     * the following case labels, whose switches cannot match either, and reaches the throw.
     * Example: (5, 8) gives SOUTHWEST, while (5, 9) falls through to the throw.
     */
    private int computeAnchor(int horizontalAlign, int verticalAlign) {
        switch (horizontalAlign) {
        case 5: // left
            switch (verticalAlign) {
            case 7: // top
                return GridBagConstraints.NORTHWEST;
            case 4: // center
                return GridBagConstraints.WEST;
            case 8: // bottom
                return GridBagConstraints.SOUTHWEST;
            }
        case 4: // center
            switch (verticalAlign) {
            case 7: // top
                return GridBagConstraints.NORTH;
            case 4: // center
                return GridBagConstraints.CENTER;
            case 8: // bottom
                return GridBagConstraints.SOUTH;
            }
        case 6: // right
            switch (verticalAlign) {
            case 7: // top
                return GridBagConstraints.NORTHEAST;
            case 4: // center
                return GridBagConstraints.EAST;
            case 8: // bottom
                return GridBagConstraints.SOUTHEAST;
            }
        }

        throw new IllegalArgumentException("Illegal horizontal or vertical alignment.");
    }

    public void setLeftInset(int leftInset2) {
        constraints.insets.left = leftInset2;
    }

    public void setTopInset(int topInset2) {
        constraints.insets.top = topInset2;
    }

    public void setHorizontalAlign(int horizontalAlign2) {
        try {
            // The anchor is computed before the field is assigned, so an invalid code throws with
            // neither the anchor nor the field changed. Example: with the vertical code at 7,
            // passing 6 gives NORTHEAST.
            constraints.anchor = computeAnchor(horizontalAlign2, verticalAlign);
            horizontalAlign = horizontalAlign2;
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Horizontal alignment must be one of LEFT, CENTER or RIGHT");
        }
    }

    public void setVerticalAlign(int verticalAlign2) {
        try {
            // The same ordering applies here: if the new vertical code is rejected, the previous
            // vertical code and the anchor stay as they were.
            constraints.anchor = computeAnchor(horizontalAlign, verticalAlign2);
            verticalAlign = verticalAlign2;
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Vertical alignment must be one of TOP, CENTER or BOTTOM");
        }
    }

    // Policy codes: 0 = none, 1 = horizontal, 2 = vertical, 3 = both
    public void setFillPolicy(int fillPolicy2) {
        // An unknown code throws and leaves the fill unchanged.
        switch (fillPolicy2) {
        case 0:
            constraints.fill = GridBagConstraints.NONE;
            break;
        case 1:
            constraints.fill = GridBagConstraints.HORIZONTAL;
            break;
        case 2:
            constraints.fill = GridBagConstraints.VERTICAL;
            break;
        case 3:
            constraints.fill = GridBagConstraints.BOTH;
            break;
        default:
            throw new IllegalArgumentException("The fill policy must be one of "
                                             + "NONE, HORIZONTAL, VERTICAL OR BOTH.");
        }
    }

    /**
     * The policy is derived from the weights rather than stored, and any positive weight counts.
     * Example: weightx 0.5 with weighty 0 gives 1.
     */
    public int getGrowPolicy() {
        if (constraints.weightx > 0.0) {
            if (constraints.weighty > 0.0) {
                return 3;
            } else {
                return 1;
            }
        } else if (constraints.weighty > 0.0) {
            return 2;
        } else {
            return 0;
        }
    }

    public void setGrowPolicy(int growPolicy2) {
        // Weights are set to exactly 0 or 1, so getGrowPolicy returns the same code that was set
        // here.
        switch (growPolicy2) {
        case 0:
            constraints.weightx = 0;
            constraints.weighty = 0;
            break;
        case 1:
            constraints.weightx = 1;
            constraints.weighty = 0;
            break;
        case 2:
            constraints.weightx = 0;
            constraints.weighty = 1;
            break;
        case 3:
            constraints.weightx = 1;
            constraints.weighty = 1;
            break;
        default:
            throw new IllegalArgumentException("Grow policy must be one of "
                                             + "NONE, HORIZONTAL, VERTICAL OR BOTH.");
        }
    }

    /**
     * The argument order is row, column, height, width. Callers must pass the row first, and
     * gridheight before gridwidth.
     */
    public void setGridPosition(int gridY, int gridX, int gridHeight2, int gridWidth2) {
        constraints.gridy = gridY;
        constraints.gridx = gridX;
        constraints.gridwidth = gridWidth2;
        constraints.gridheight = gridHeight2;
    }

    public int getGridX() {
        return constraints.gridx;
    }

    public int getGridY() {
        return constraints.gridy;
    }

    public int getGridHeight() {
        return constraints.gridheight;
    }

    public int getGridWidth() {
        return constraints.gridwidth;
    }

    // The members below give the layout info interface's names to the members above. Indents are
    // the left and top insets, the insets are the internal padding of the cell.

    public Object getLayoutData() {
        return getConstraints();
    }

    public int getHorizontalAlignment() {
        return horizontalAlign;
    }

    public void setHorizontalAlignment(int policy) {
        setHorizontalAlign(policy);
    }

    public int getVerticalAlignment() {
        return verticalAlign;
    }

    public void setVerticalAlignment(int policy) {
        setVerticalAlign(policy);
    }

    public int getFillPolicy() {
        // NONE, and any fill value not set through setFillPolicy, reads back as 0.
        switch (constraints.fill) {
        case GridBagConstraints.HORIZONTAL:
            return 1;
        case GridBagConstraints.VERTICAL:
            return 2;
        case GridBagConstraints.BOTH:
            return 3;
        default:
            return 0;
        }
    }

    public int getColumn() {
        return getGridX();
    }

    public int getRow() {
        return getGridY();
    }

    public int getVerticalSpan() {
        return getGridHeight();
    }

    public int getHorizontalSpan() {
        return getGridWidth();
    }

    public int getHorizontalIndent() {
        return constraints.insets.left;
    }

    public void setHorizontalIndent(int indent) {
        setLeftInset(indent);
    }

    public int getVerticalIndent() {
        return constraints.insets.top;
    }

    public void setVerticalIndent(int indent) {
        setTopInset(indent);
    }

    public int getHorizontalInsets() {
        return constraints.ipadx;
    }

    public void setHorizontalInsets(int horizontalInsets) {
        // GridBagLayout adds ipadx once to the component's minimum width, not once per side. The
        // same holds for ipady and the height.
        constraints.ipadx = horizontalInsets;
    }

    public int getVerticalInsets() {
        return constraints.ipady;
    }

    public void setVerticalInsets(int verticalInsets) {
        constraints.ipady = verticalInsets;
    }
}
