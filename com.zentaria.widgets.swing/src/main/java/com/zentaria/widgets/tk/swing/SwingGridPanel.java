/*
 * Lays out a Swing JPanel's children either with a GridBagLayout, driven by each child's
 * SwingGridLayoutInfo, or with a uniform GridLayout. Gap, padding, grid size and layout choice are
 * stored in fields and applied only in initComponent, so they must be set before the component is
 * made. Transparency alone also updates a panel that already exists. Under GridBagLayout, the gaps
 * become half-gap insets added to each child's constraints as it is added. Resize, scroll, tooltip
 * and description setters have no effect.
 */
package com.zentaria.widgets.tk.swing;

import com.zentaria.graphics.HandleContext;
import com.zentaria.graphics.handles.Handle;
import com.zentaria.widgets.tk.interfaces.ITkGridPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class SwingGridPanel extends SwingContainer implements ITkGridPanel {

    private int horizontalGap = 0;
    private int verticalGap = 0;
    private int topPadding = 0;
    private int rightPadding = 0;
    private int bottomPadding = 0;
    private int leftPadding = 0;

    /**
     * -1 marks an unset size. With -1, the right and bottom edge tests in applySpacing never match
     * for non-negative grid positions and spans, so every child gets right and bottom half-gaps.
     */
    private int rows = -1;
    private int columns = -1;

    private boolean useGridLayout = false;

    protected JPanel getPanel() {
        return (JPanel) getComponent();
    }

    @Override
    protected Component createComponent() {
        return new JPanel();
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        JPanel panel = getPanel();
        LayoutManager layout = null;
        // GridLayout uses the rows, columns and gaps directly. GridBagLayout takes none of them
        // here, because its gaps are applied per child in applySpacing.
        if (useGridLayout) {
            layout = new GridLayout(rows, columns, horizontalGap, verticalGap);
        } else {
            layout = new GridBagLayout();
        }
        panel.setLayout(layout);
        // BorderFactory takes top, left, bottom, right, which differs from setPadding's top,
        // right, bottom, left order. The fields are reordered here to match.
        panel.setBorder(BorderFactory.createEmptyBorder(topPadding, leftPadding, bottomPadding, rightPadding));
        // This covers setTransparent calls made before the component existed. Opacity is only ever
        // cleared here, never set to true.
        if (transparent) {
            panel.setOpaque(false);
        }
    }

    @Override
    protected void addChild(SwingWidget widget) {
        SwingWidget child = widget;
        // The layout actually installed on the panel decides the path, not the current
        // useGridLayout value.
        if (getPanel().getLayout() instanceof GridLayout) {
            getPanel().add(child.getComponent());
        } else {
            // On the grid-bag path, the child's user data must be a SwingGridLayoutInfo.
            GridBagConstraints constraints = (GridBagConstraints) ((SwingGridLayoutInfo) child.getUserData()).getConstraints();
            // The half-gaps are added to the layout info's own constraints object. Adding the same
            // child again therefore adds them again.
            applySpacing(constraints);
            getPanel().add(child.getComponent(), constraints);
        }
    }

    @Override
    protected void removeChild(SwingWidget child) {
    }

    /**
     * Inner edges get half the gap on each side, so neighbouring cells together are separated by
     * about one gap. Example: with rows 3 and verticalGap 10, a child at gridy 0 gets bottom +5,
     * one at gridy 1 gets top +5 and bottom +5, and one at gridy 2 gets top +5 only. An odd gap of
     * 7 gives 3 per side, because of integer division.
     */
    protected void applySpacing(GridBagConstraints constraints) {
        // Apply vertical spacing
        if (constraints.gridy != 0) {
            // Not on top
            constraints.insets.top += verticalGap / 2;
        }
        if (constraints.gridy + constraints.gridheight != rows) {
            constraints.insets.bottom += verticalGap / 2;
        }
        // Apply horizontal spacing
        if (constraints.gridx != 0) {
            // Not on left edge
            constraints.insets.left += horizontalGap / 2;
        }
        // The right edge test uses the column count in the same way as the bottom edge test uses
        // rows.
        if (constraints.gridx + constraints.gridwidth != columns) {
            // Not on right edge
            constraints.insets.right += horizontalGap / 2;
        }
    }

    public void setUseGridLayout(boolean gridLayout) {
        useGridLayout = gridLayout;
    }

    public void setGridSize(int rows2, int columns2) {
        rows = rows2;
        columns = columns2;
    }

    public boolean isScrollable() {
        return false;
    }

    public void onResize() {
    }

    public void setResizable(boolean horizontal, boolean vertical) {
    }

    public void setPadding(int top, int right, int bottom, int left) {
        topPadding = top;
        rightPadding = right;
        bottomPadding = bottom;
        leftPadding = left;
    }

    public void setGap(int hgap, int vgap) {
        horizontalGap = hgap;
        verticalGap = vgap;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Handle getNativeHandle(HandleContext handle2) {
        return null;
    }

    @Override
    public void layoutContent() {
    }

    @Override
    public void setDescription(String description) {
    }

    @Override
    public String getTooltip() {
        return null;
    }

    @Override
    public void setTooltip(String tooltip) {
    }

    // The members below give the grid panel interface's names to the members above; like those,
    // they take effect when the component is made.

    private boolean transparent = false;

    public void setColumns(int maxRows, int maxColumns) {
        setGridSize(maxRows, maxColumns);
    }

    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        setGap(horizontalSpacing, verticalSpacing);
    }

    public void setGaps(int horizontalGap, int verticalGap) {
        setGap(horizontalGap, verticalGap);
    }

    @Override
    public void setMargins(int top, int right, int bottom, int left) {
        setPadding(top, right, bottom, left);
    }

    public void setInsets(int top, int right, int bottom, int left) {
        setPadding(top, right, bottom, left);
    }

    /**
     * Equal cells come from a GridLayout instead of the GridBagLayout.
     */
    public void setMakeColumnsEqualWidth(boolean makeColumnsEqualWidth) {
        setUseGridLayout(makeColumnsEqualWidth);
    }

    public void setUniformSizes(boolean uniformSizes) {
        setUseGridLayout(uniformSizes);
    }

    public void setHomogeneous(boolean homogeneous) {
        setUseGridLayout(homogeneous);
    }

    public void setUniformCells(boolean uniformCells) {
        setUseGridLayout(uniformCells);
    }

    public void setGrowFlags(boolean horizontal, boolean vertical) {
        setResizable(horizontal, vertical);
    }

    public void setExpandable(boolean expandable) {
        setResizable(expandable, expandable);
    }

    public void setScrollEnabled(boolean horizontalScroll, boolean verticalScroll) {
        setResizable(horizontalScroll, verticalScroll);
    }

    public void setAutoSize(boolean autoSize) {
        setResizable(autoSize, autoSize);
    }

    public void setTransparent(boolean transparent) {
        // The flag is always stored. The panel is updated immediately only once it exists, and
        // otherwise initComponent applies the flag later.
        this.transparent = transparent;
        if (this.component != null) {
            getPanel().setOpaque(!transparent);
        }
    }
}
