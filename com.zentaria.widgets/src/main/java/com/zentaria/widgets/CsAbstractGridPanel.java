/*
 * Base for grid panels that collect child widgets with their cells before the panel is
 * initialized. addSpanningWidget builds a layout info for each child through the subclass and
 * stamps it with the cell and any panel-wide alignment set earlier. It also grows the row and
 * column counts to cover the child and registers the child. Margins, scroll flags and auto-size
 * are only stored until applyLayout passes them to the toolkit panel. The stretch maps pair a grid
 * index with a weight, and saveSettings and restoreSettings copy alignments and stretches to and
 * from a settings object.
 */
package com.zentaria.widgets;

import com.zentaria.propwidgets.GridCellLayout;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.interfaces.ICsScrollable;
import com.zentaria.widgets.tk.interfaces.ITkAbstractGridPanel;

import java.util.HashMap;
import java.util.Map;

public abstract class CsAbstractGridPanel<PS extends GridCellLayout, LI extends CsAbstractGridLayoutInfo<?>> extends CsContainer implements ICsScrollable {
    protected int rowCount = 0;
    protected int columnCount = 0;
    /** The cell (row, column) of the widget added last; -1 before any. */
    protected int lastRow = -1;
    protected int lastColumn = -1;
    protected String name;
    private boolean initialized2;
    protected int rightMargin = 0;
    protected int topMargin = 0;
    protected int leftMargin = 0;
    protected int bottomMargin = 0;
    /**
     * -1 means no panel-wide alignment, and added children then keep whatever their own layout
     * info holds.
     */
    private int horizontalAlignment = -1;
    private int verticalAlignment = -1;
    protected boolean horizontalScroll = false;
    protected boolean verticalScroll = false;
    private boolean autoSize = false;
    private CsLayoutGroup layoutGroup;
    /**
     * Keys are grid indices and values are weights; the setters below replace the whole map, and
     * settings objects get and give copies.
     */
    private Map<Integer, Integer> columnStretch = new HashMap<>();
    private Map<Integer, Integer> rowStretch = new HashMap<>();

    public abstract boolean getSortedChildren();

    protected abstract LI createLayoutInfo(CsWidget child, int row, int column, int rowSpan, int columnSpan);

    protected abstract PS createSettings();

    protected abstract LI newLayoutInfo();

    abstract int[] getColumnSizes();

    abstract void setColumnSizes(int[] sizes);

    protected ITkAbstractGridPanel getTkPanel() {
        return (ITkAbstractGridPanel) this.getTkWidget();
    }

    @Override
    protected void applyLayout() {
        super.applyLayout();
        // The setters for margins, scroll and auto-size only store values, so a change made after
        // this call reaches the toolkit only when applyLayout runs again.
        ITkAbstractGridPanel tkPanel = this.getTkPanel();
        tkPanel.setMargins(this.topMargin, this.leftMargin, this.bottomMargin, this.rightMargin);
        tkPanel.setScrollEnabled(this.horizontalScroll, this.verticalScroll);
        tkPanel.setAutoSize(this.autoSize);
    }

    public void setMargins2(int top, int left, int bottom, int right) {
        this.topMargin = top;
        this.leftMargin = left;
        this.bottomMargin = bottom;
        this.rightMargin = right;
    }

    public CsAbstractGridPanel<PS, LI> clearMargins() {
        this.setMargins2(0, 0, 0, 0);
        return this;
    }

    public void setHorizontalMargin(int m) {
        this.leftMargin = m;
        this.rightMargin = m;
    }

    public void setVerticalMargin(int n) {
        this.bottomMargin = n;
        this.topMargin = n;
    }

    public void setHorizontalAlignment(int alignment) {
        this.horizontalAlignment = alignment;
    }

    public void setVerticalAlignment(int alignment) {
        this.verticalAlignment = alignment;
    }

    public void resetAlignments() {
        this.horizontalAlignment = -1;
        this.verticalAlignment = -1;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    /** Makes the grid at least the given number of columns wide; -1 leaves the count to the widgets added. */
    public void setColumnCount(int count) {
        // Uses max, so the count can only grow: a count of 3 stays 3 after setColumnCount(2) or
        // setColumnCount(-1).
        this.columnCount = Math.max(this.columnCount, count);
    }

    /** Makes the grid at least the given number of rows high; -1 leaves the count to the widgets added. */
    public void setRowCount(int count) {
        this.rowCount = Math.max(this.rowCount, count);
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public void reset() {
        this.resetAlignments();
    }

    public void addWidget(CsWidget child, int row, int column) {
        this.addSpanningWidget(child, row, column, 1, 1);
    }

    /**
     * Allowed only before initialization. setPlacement validates the cell, so a negative cell or a
     * span below 1 throws after createLayoutInfo has run but before the counts change or the child
     * is added.
     */
    public void addSpanningWidget(CsWidget child, int row, int column, int rowSpan, int columnSpan) {
        if (this.isInitialized()) {
            throw new IllegalStateException("Panel has already been initialized");
        }
        LI layoutInfo = this.createLayoutInfo(child, row, column, rowSpan, columnSpan);
        layoutInfo.setPlacement(row, column, rowSpan, columnSpan);
        if (this.horizontalAlignment != -1) {
            layoutInfo.setHorizontalAlignment(this.horizontalAlignment);
        }
        if (this.verticalAlignment != -1) {
            layoutInfo.setVerticalAlignment(this.verticalAlignment);
        }
        // Counts grow to the far edge of the child: a widget at row 2 with row span 3 makes
        // rowCount at least 5.
        this.lastRow = row;
        this.lastColumn = column;
        this.rowCount = Math.max(this.rowCount, row + rowSpan);
        this.columnCount = Math.max(this.columnCount, column + columnSpan);
        child.setLayoutInfo(layoutInfo);
        this.addChild(child);
        this.registerTag(child);
    }

    /**
     * The stretch maps are copied, so later changes to the panel leave the snapshot unchanged.
     * Margins, counts and scroll flags are not saved.
     */
    protected PS saveSettings(int row, int column, int rowSpan, int columnSpan) {
        PS settings = this.createSettings();
        settings.row = row;
        settings.column = column;
        settings.rowSpan = rowSpan;
        settings.columnSpan = columnSpan;
        settings.horizontalAlignment = this.horizontalAlignment;
        settings.verticalAlignment = this.verticalAlignment;
        settings.columnStretches = new HashMap<>(this.columnStretch);
        settings.rowStretches = new HashMap<>(this.rowStretch);
        return settings;
    }

    /**
     * This method places the layout info in no cell and passes on only non-negative panel
     * alignments, so unset (-1) alignments leave its own values.
     */
    public LI getLayoutInfo2() {
        LI layoutInfo = this.newLayoutInfo();
        if (this.horizontalAlignment >= 0) {
            layoutInfo.setHorizontalAlignment(this.horizontalAlignment);
        }
        if (this.verticalAlignment >= 0) {
            layoutInfo.setVerticalAlignment(this.verticalAlignment);
        }
        return layoutInfo;
    }

    /**
     * Copies the maps out of the settings so the panel and the settings never share them; margins,
     * counts and scroll flags stay as they are.
     */
    protected void restoreSettings(PS settings) {
        this.horizontalAlignment = settings.horizontalAlignment;
        this.verticalAlignment = settings.verticalAlignment;
        this.columnStretch = new HashMap<>(settings.columnStretches);
        this.rowStretch = new HashMap<>(settings.rowStretches);
    }

    @Override
    public void setScrollEnabled(boolean horizontal, boolean vertical) {
        this.horizontalScroll = horizontal;
        this.verticalScroll = vertical;
    }

    public boolean isHorizontalScroll() {
        return this.horizontalScroll;
    }

    public boolean isVerticalScroll() {
        return this.verticalScroll;
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    public boolean isAutoSize() {
        return this.autoSize;
    }

    void setLayoutGroup(CsLayoutGroup group) {
        this.layoutGroup = group;
    }

    public CsLayoutGroup getLayoutGroup() {
        return this.layoutGroup;
    }

    /**
     * Returns the live map, so changes made through it change the panel's stretches.
     */
    public Map<Integer, Integer> getColumnStretch() {
        return this.columnStretch;
    }

    /**
     * Clears in place, so a map obtained earlier from getColumnStretch is emptied too.
     */
    public void clearColumnStretch() {
        this.columnStretch.clear();
    }

    /**
     * The argument is copied, so later changes by the caller do not reach the panel.
     */
    public void setRowStretch(Map<Integer, Integer> stretches) {
        this.rowStretch = new HashMap<>(stretches);
    }

    public Map<Integer, Integer> getRowStretch() {
        return this.rowStretch;
    }

    /**
     * The null check comes before columns.length is read, so the caller gets the message below
     * rather than a bare exception.
     */
    public void stretchColumns(int[] columns) {
        if (columns == null) {
            throw new NullPointerException("Column indices must not be null.");
        }
        this.setColumnWeights(columns, ArrayUtil.createFilled(columns.length, 1));
    }

    /**
     * weights must be at least as long as columns. A repeated column keeps its last weight. The
     * new map replaces the old one only after every index has passed, so a negative index leaves
     * the previous stretches.
     */
    public void setColumnWeights(int[] columns, int[] weights) {
        if (columns == null) {
            throw new NullPointerException("Column indices must not be null.");
        }
        HashMap<Integer, Integer> columnStretch = new HashMap<>();
        for (int i = 0; i < columns.length; ++i) {
            int column = columns[i];
            if (column < 0) {
                throw new IllegalArgumentException("Column indices must be positive.");
            }
            columnStretch.put(column, weights[i]);
        }
        this.columnStretch = columnStretch;
    }

    public void stretchRows(int[] rows) {
        if (rows == null) {
            throw new NullPointerException("Row indices must not be null.");
        }
        this.setRowWeights(rows, ArrayUtil.createFilled(rows.length, 1));
    }

    /**
     * Same rules as setColumnWeights, applied to rows.
     */
    public void setRowWeights(int[] rows, int[] weights) {
        if (rows == null) {
            throw new NullPointerException("Row indices must not be null.");
        }
        HashMap<Integer, Integer> rowStretch = new HashMap<>();
        for (int i = 0; i < rows.length; ++i) {
            int row = rows[i];
            if (row < 0) {
                throw new IllegalArgumentException("Row indices must be positive.");
            }
            rowStretch.put(row, weights[i]);
        }
        this.rowStretch = rowStretch;
    }

    public void setColumnStretch(Map<Integer, Integer> stretches) {
        this.columnStretch = new HashMap<>(stretches);
    }

    /**
     * Overwrites any earlier weight for that column with 1.
     */
    public void addColumnStretch(int column) {
        this.columnStretch.put(column, 1);
    }

    public void addRowStretch(int row) {
        this.rowStretch.put(row, 1);
    }

    public void setInitialized(boolean initialized) {
        this.initialized2 = initialized;
    }

    public boolean isInitialized2() {
        return this.initialized2;
    }

    public CsAbstractGridPanel(String tag, String name) {
        super(tag);
        this.name = name;
    }
}
