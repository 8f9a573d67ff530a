package com.zentaria.widgets;

import com.zentaria.propwidgets.GridCellLayout;
import com.zentaria.propwidgets.LayoutState;
import com.zentaria.widgets.tk.interfaces.ITkAbstractGridPanel;
import com.zentaria.widgets.tk.interfaces.ITkGridPanel;
import com.zentaria.widgets.tk.interfaces.ITkTitled;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * To be used as container for other widgets. The container manages the
 * placement of widgets in the grid and their size. Empty rows and columns in
 * the grid are omitted automatically when the layout is applied.
 * <p>
 * Regardless of their actual grid positions, child widgets are always sorted
 * row by row. The positions and dimensions of the widgets whith the same
 * parent are determined by the {@link #computeChildLayoutInfo} method.
 **/
public class CsGridPanel extends CsAbstractGridPanel<GridCellLayout, CsAbstractGridLayoutInfo<?>> {

    public static final int FILL_NONE      = 0;
    public static final int FILL_HORIZONTAL = 1;
    public static final int FILL_VERTICAL  = 2;
    public static final int FILL_BOTH      = 3;

    public static final int ALIGN_LEFT     = 4;
    public static final int ALIGN_RIGHT    = 5;
    public static final int ALIGN_TOP      = 6;
    public static final int ALIGN_BOTTOM   = 7;
    public static final int ALIGN_CENTER   = 8;

    protected static final int DEFAULT_H_SPACING   = 5;
    private static final int LARGE_SPACING = 30;
    protected static final int DEFAULT_V_SPACING   = 5;

    private int hSpacing = DEFAULT_H_SPACING;
    private int vSpacing = DEFAULT_V_SPACING;

    private int defaultHAlign = -1;
    private int defaultVAlign = -1;

    private int hAlign = -1;
    private int vAlign = -1;

    private boolean uniformSizes;

    private static int anonymousCounter = 0;

    private boolean titled;

    private boolean growHorizontal;
    private boolean growVertical;
    private boolean transparent;

    /** Operations to run on the panel once it is built (addWidgetOperation). */
    private final List<CsWidgetOperation> builtOperations = new ArrayList<>();

    private static String nextAnonymousName() {
        // The counter is static and unsynchronized, so names are unique only when panels are
        // created from a single thread.
        String name = "anonymous_grid_panel_" + anonymousCounter;
        anonymousCounter++;
        return name;
    }

    /**
     * Creates a CsGridPanel with an anonymous name and no title.
     **/
    public CsGridPanel() {
        this(nextAnonymousName(), null, false);
    }

    /**
     * Creates a CsGridPanel with an anonymous name and the given title.
     *
     * @param title the title
     **/
    public CsGridPanel(String title) {
        this(nextAnonymousName(), title, false);
    }

    /**
     * Creates a CsGridPanel with the given name and title.
     *
     * @param name the name of the widget tree
     * @param title the title
     **/
    public CsGridPanel(String name, String title) {
        this(name, title, false);
    }

    /**
     * Creates a CsGridPanel with a title. All columns have the same width if
     * <tt>uniformSizes</tt> is <tt>true</tt>.
     *
     * @param name the name of the widget tree
     * @param title the title
     * @param uniformSizes determines whether all columns shall be of the same size
     * @see #setUniformSizes(boolean)
     **/
    public CsGridPanel(String name, String title, boolean uniformSizes) {
        // uniformSizes is assigned before reset() and the padding and spacing defaults are
        // applied, and none of those calls touch it.
        super(name, title);
        this.uniformSizes = uniformSizes;
        reset();
        setDefaultPadding();
        setDefaultSpacing();
    }

    /**
     *  The factory method for a grid panel window object.
     */
    @Override
    protected ITkWidget createTkWidget() {
        // An ampersand is doubled so that the native title shows it literally and does not treat
        // it as a mnemonic marker.
        String localizedName = localize(name);
        if (localizedName != null) {
            localizedName = localizedName.replace("&", "&&");
        }
        return widgetFactory.createGridPanel(localizedName, horizontalScroll, verticalScroll, isInitialized2(), titled);
    }

    protected ITkGridPanel getTkGridPanel() {
        return (ITkGridPanel) getTkWidget();
    }
    /**
     * Passes all managed widgets together with the associated layout
     * information and the layout manager to the native implementation for
     * further setup.
     *
     * @see CsWidget#applyLayout()
     */
    @Override
    protected void applyLayout() {
        super.applyLayout();
        // compactGrid runs only when there are children, so the offset arrays are never indexed on
        // an empty panel. The children are then sorted row by row, which is the order the class
        // comment promises.
        if (children.size()>0) {
            compactGrid();
            Collections.sort(children, new LayoutOrderComparator());
        }
        ITkGridPanel tkPanel = getTkGridPanel();
        tkPanel.setGridSize(rowCount, columnCount);
        tkPanel.setUniformSizes(uniformSizes);
        tkPanel.setSpacing(hSpacing, vSpacing);
        tkPanel.setGrowFlags(growHorizontal, growVertical);
        tkPanel.setTransparent(transparent);
    }

    /**
     * Returns the native column sizes. Only widgets not spanning neighbouring
     * columns which have loaded their native implementation are taken into
     * account.
     *
     * @return the native widths of the columns
     */
    @Override
    int[] getColumnSizes() {
        int[] columnSizes = new int[columnCount];
        Iterator<CsWidget> it = children.iterator();
        while (it.hasNext()) {
            CsWidget widget = it.next();
            CsGridLayoutInfo layoutInfo = ((CsGridLayoutInfo) widget.getLayoutInfo());
            // Spanning widgets are left out, because their width cannot be attributed to a single
            // column. Widgets that are not initialized are left out as well, since they have no
            // native minimum size yet.
            if (layoutInfo.getColumnSpan() == 1 && widget.isInitialized()) {
                int column = layoutInfo.getColumn();
                int width = widget.getMinimumSize().x;
                columnSizes[column] = Math.max(columnSizes[column], width);
            }
        }
        return columnSizes;
    }

    /**
     * Sets the column sizes from the given array. Only widgets which do not
     * grow get the width of their column.
     *
     * @param columnSizes an array of column widths
     */
    @Override
    void setColumnSizes(int[] columnSizes) {
        Iterator<CsWidget> it = children.iterator();
        while (it.hasNext()) {
            CsWidget widget = it.next();
            CsGridLayoutInfo layoutInfo = ((CsGridLayoutInfo) widget.getLayoutInfo());
            // The column bound check guards against an array built for a different column count.
            if (layoutInfo.getGrowPolicy() == FILL_NONE &&
                    layoutInfo.getColumn() < columnSizes.length) {
                widget.setPosition(columnSizes[layoutInfo.getColumn()], -1);
            }
        }
    }

    /**
     * Compacts the grid layout by removing empty rows and columns,
     * renumbering the rows and columns belonging to each widget and filling
     * the remaining gaps with fillers.
     *
     * @throws RuntimeException if child widgets overlap
     */
    private void compactGrid() {

        // temporary occupied and empty lists to build the compaction
        boolean[][] occupied = new boolean[rowCount][columnCount];
        // Every row and column starts as empty, and markOccupiedCells clears the flag for each
        // cell a child covers. If the grid has zero rows, the column flags are never set and stay
        // false.
        boolean[] emptyRows = new boolean[rowCount];
        boolean[] emptyColumns = new boolean[columnCount];
        for (int i = 0; i < rowCount; i++) {
            emptyRows[i] = true;
            for (int j = 0; j < columnCount; j++) {
                emptyColumns[j] = true;
                occupied[i][j] = false;
            }
        }
        // mark all occupied cells
        Iterator<CsWidget> it = getChildWidgets().iterator();
        while (it.hasNext()) {
            // A child whose cells overlap a cell that is already marked aborts the whole
            // compaction with a RuntimeException. Children with no layout info are skipped.
            markOccupiedCells(it.next(), occupied, emptyRows, emptyColumns);
        }

        // calculate row and column offsets
        int[] rowOffsets = new int[rowCount];
        int[] colOffsets = new int[columnCount];
        // rowOffsets[i] counts the empty rows up to and including row i. For example, emptyRows
        // {false, true, false} gives offsets {0, 1, 1}, so row 2 moves to row 1. Index 0 is read
        // without a guard, so rowCount and columnCount must be at least 1 here.
        rowOffsets[0] = emptyRows[0] ? 1 : 0;
        colOffsets[0] = emptyColumns[0] ? 1 : 0;
        for (int i = 1; i < rowCount; i++) {
            rowOffsets[i] = rowOffsets[i-1];
            if (emptyRows[i]) rowOffsets[i]++;
        }
        for (int j = 1; j < columnCount; j++) {
            colOffsets[j] = colOffsets[j-1];
            if (emptyColumns[j]) colOffsets[j]++;
        }

        // recalculate layout info
        Iterator<CsWidget> it1 = getChildWidgets().iterator();
        while (it1.hasNext()) {
            CsWidget w = it1.next();
            CsGridLayoutInfo layoutInfo = (CsGridLayoutInfo) w.getLayoutInfo();
            if (layoutInfo == null) continue;
            int oldRow = layoutInfo.getRow();
            // The new row is computed from the old row before setPlacement overwrites it. The
            // spans are kept, and rows that a span covers stay occupied, so they are never
            // removed.
            layoutInfo.setPlacement(
                    oldRow-rowOffsets[oldRow],
                    layoutInfo.getColumn()-colOffsets[layoutInfo.getColumn()],
                    layoutInfo.getRowSpan(), layoutInfo.getColumnSpan());
        }

        // add fillers
        reset();
        for (int i = 0; i < rowCount; i++) {
            if (!emptyRows[i]) {
                for (int j = 0; j < columnCount; j++) {
                    // Only cells in rows and columns that survive compaction receive a filler. A
                    // gap inside a kept row therefore still takes part in the native grid.
                    if (!emptyColumns[j] && !occupied[i][j]) {
                        CsFiller filler = new CsFiller(0, 0);
                        filler.buildPathTag(getPathTag());
                        addWidget(filler, i-rowOffsets[i], j-colOffsets[j]);
                    }
                }
            }
        }

        // update row/column counters
        rowCount = rowCount-rowOffsets[rowOffsets.length-1];
        columnCount = columnCount-colOffsets[colOffsets.length-1];
    }

    /**
     * Marks all cells occupied by the given widget in the given boolean array.
     *
     * @param widget the widget whose occupied cells must be marked
     * @param occupied the array for marking cells
     * @param emptyRows the binary array for the row emptiness
     * @param emptyCols the binary array for the column emptiness
     * @throws RuntimeException if one of the cells is already occupied
     */
    private void markOccupiedCells(CsWidget widget, boolean[][] occupied,
            boolean[] emptyRows, boolean[] emptyCols) {
        CsGridLayoutInfo layoutInfo = (CsGridLayoutInfo) widget.getLayoutInfo();
        if (layoutInfo == null) return;
        int startRow, endRow, startCol, endCol;
        startRow = layoutInfo.getRow();
        startCol = layoutInfo.getColumn();
        endRow = startRow+layoutInfo.getRowSpan();
        endCol = startCol+layoutInfo.getColumnSpan();
        for (int i = startRow; i < endRow; i++) {
            for (int j = startCol; j < endCol; j++) {
                // The check is made per cell, so the exception names the first conflicting cell in
                // row-major order within the widget's span.
                if (occupied[i][j]) {
                    throw new RuntimeException("For panel "+getTag()+
                            ": Overlapping child widget '" +
                            widget.getTag()+"' found at ["+
                            i+","+j+"].");
                }
                occupied[i][j] = true;
                emptyRows[i] = false;
                emptyCols[j] = false;
            }
        }
    }

    /**
     * Sets the vertical alignment of the added child widgets.
     *
     * @param align the vertical alignment
     * @see #ALIGN_TOP
     * @see #ALIGN_BOTTOM
     * @see #ALIGN_CENTER
     */
    public void setVerticalAlign(int align) {
        this.vAlign = align;
    }

    public void resetVerticalAlign() {
        this.vAlign = -1;
    }

    /**
     * Sets the vertical and horizontal alignment of the added child widgets.
     *
     * @param align the alignment
     * @see #ALIGN_TOP
     * @see #ALIGN_BOTTOM
     * @see #ALIGN_CENTER
     * @see #ALIGN_LEFT
     * @see #ALIGN_RIGHT
     */
    public void setAlignment(int align) {
        this.hAlign = align;
        this.vAlign = align;
    }

    public void resetAlignment() {
        this.hAlign = -1;
        this.vAlign = -1;
    }

    /** Sets the fill policy (FILL_ constants) of the added child widgets. */
    public void setFillPolicy(int policy) {
        this.vAlign = policy;
    }

    /** Sets the grow policy (FILL_ constants) of the added child widgets. */
    public void setGrowPolicy(int policy) {
        this.hAlign = policy;
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public int getColumnCount() {
        return columnCount ;
    }

    @Override
    public void reset() {
        resetAlignments();
        resetVerticalAlign();
        resetAlignment();
        clearColumnStretch();
        defaultHAlign = -1;
        defaultVAlign = -1;
    }

    /**
     * Sets the horizontal and the vertical spacing between the child widgets in pixels.
     */
    public void setGap(int gap) {
        hSpacing = gap;
        vSpacing = gap;
    }

    /**
     * The spacing between the child widgets in pixels (the horizontal one).
     */
    public int getCellGap() {
        return hSpacing;
    }

    /**
     * Adds the widget in the cell of the row and column.
     */
    public void addCell(CsWidget child, int row, int column) {
        addWidget(child, row, column);
    }

    /**
     * Adds the widget in the cell of the row and column.
     */
    public void add(CsWidget child, int row, int column) {
        addWidget(child, row, column);
    }

    /**
     * Sets the horizontal spacing between the child widgets in pixels.
     */
    public void setColumnSpacing(int spacing) {
        hSpacing = spacing;
    }

    /**
     * Sets the vertical spacing between the child widgets in pixels.
     */
    public void setVerticalGap(int gap) {
        vSpacing = gap;
    }

    /**
     * Sets the horizontal insets (in pixels) of the child widgets added next.
     */
    public void setIndent(int indent) {
        defaultHAlign = indent;
    }

    /**
     * Sets whether the panel grows horizontally and vertically with the space its parent gives it.
     */
    public void setGrow(boolean horizontal, boolean vertical) {
        growHorizontal = horizontal;
        growVertical = vertical;
    }

    /**
     * Sets whether the panel paints its background (true) or shows its parent's through it.
     */
    public void setOpaque(boolean opaque) {
        transparent = !opaque;
    }

    /**
     * Clears the horizontal and the vertical spacings between the child
     * widgets.
     *
     * @see #setDefaultSpacing()
     */
    public void clearSpacing() {
        hSpacing = 0;
        vSpacing = 0;
    }

    /**
     * Clears the horizontal spacing between the child widgets.
     *
     * @see #setDefaultSpacing()
     */
    public void clearHorizontalSpacing() {
        hSpacing = 0;
    }

    public boolean hasHorizontalSpacing() {
        if (hSpacing > 0) return true;
        else return false;
    }

    /**
     * Clears the vertical spacing between the child widgets.
     *
     * @see #setDefaultSpacing()
     */
    public void clearVerticalSpacing() {
        vSpacing = 0;
    }

    public boolean hasVerticalSpacing() {
        if (vSpacing > 0) return true;
        else return false;
    }

    /**
     * Sets default horizontal spacing and the default vertical spacing
     * between the child widgets (5 px).
     *
     * @see #setLargeHorizontalSpacing()
     * @see #setLargeVerticalSpacing()
     */
    public void setDefaultSpacing() {
        hSpacing = DEFAULT_H_SPACING;
        vSpacing = DEFAULT_V_SPACING;
    }

    /**
     * Sets large horizontal spacing between the child widgets.
     *
     * @see #LARGE_SPACING
     */
    public void setLargeHorizontalSpacing() {
        hSpacing = LARGE_SPACING;
    }

    /**
     * Sets large vertical spacing between the child widgets.
     *
     * @see #LARGE_SPACING
     */
    public void setLargeVerticalSpacing() {
        vSpacing = LARGE_SPACING;
    }

    /**
     * Sets small horizontal and vertical spacings between the child widgets.
     */
    public void setSmallSpacing() {
        hSpacing = 1;
        vSpacing = 1;
    }

    public boolean hasLargeHorizontalSpacing() {
        if (hSpacing == LARGE_SPACING) return true;
        else return false;
    }

    public boolean hasLargeVerticalSpacing() {
        if (vSpacing == LARGE_SPACING) return true;
        else return false;
    }

    /**
     * Specifies whether the padding has the default values.
     *
     * @return <code>true</code> if padding equal 5 px
     */
    public boolean hasDefaultPadding() {
        if (rightMargin == 5 && leftMargin == 5 &&
                topMargin == 5 && bottomMargin == 5) return true;
        else return false;
    }

    /**
     * Clears the padding in the horizontal direction.
     */
    public void clearHorizontalPadding(){
        setHorizontalMargin(0);
    }

    /**
     * Specifies whether the panel has horizontal padding.
     *
     * @return <code>true</code> if horizontal padding exists
     */
    public boolean hasHorizontalPadding() {
        if (rightMargin > 0 || leftMargin > 0) return true;
        else return false;
    }

    /**
     * Clears the padding in the vertical direction.
     */
    public void clearVerticalPadding(){
        setVerticalMargin(0);
    }

    /**
     * Specifies whether the panel has vertical padding.
     *
     * @return <code>true</code> if vertical padding exists
     */
    public boolean hasVerticalPadding() {
        if (topMargin > 0 || bottomMargin > 0) return true;
        else return false;
    }

    /**
     * Sets vertical padding to 3 px.
     */
    public void setTightVerticalPadding() {
        setVerticalMargin(3);
    }

    /**
     * Sets padding to 5 px.
     */
    public void setDefaultPadding() {
        setHorizontalMargin(5);
        setVerticalMargin(5);
    }

    /**
     * Sets the default padding and the default spacing (5 px each).
     */
    public void setDefaultStyle() {
        setDefaultPadding();
        setDefaultSpacing();
    }

    /**
     * Sets padding to 1 px.
     */
    public void setMinimalPadding() {
        setHorizontalMargin(1);
        setVerticalMargin(1);
    }

    public void setUniformSizes(boolean uniformSizes) {
        this.uniformSizes = uniformSizes;
    }

    public void setTitled() {
        this.titled = true;
    }

    /** Stretches the grid's last column, so that the widgets placed in it fill the panel's width. */
    public void fillWidth() {
        addColumnStretch(getColumnCount() - 1);
    }

    /** Stretches the grid's last row, so that the widgets placed in it fill the panel's height. */
    public void fillHeight() {
        addRowStretch(getRowCount() - 1);
    }

    /** Stretches the grid's last column and row, so that the widgets placed in them fill the panel. */
    public void fillBoth() {
        fillWidth();
        fillHeight();
    }

    /** Shows the panel without a title (and without the frame of a titled panel). */
    public void hideTitle() {
        name = null;
        titled = false;
    }

    /** Starts laying out the panel's widgets anew: the placement defaults of the widgets added next are reset. */
    public void beginLayout() {
        reset();
    }

    /** Ends laying out the widgets: a panel that is shown lays out the widgets added since. */
    public void endLayout() {
        if (isInitialized()) {
            refreshTkContainer();
        }
    }

    /** Stretches the row and column of the widget added last, so that it takes the space left. */
    public void setLastWidgetGrow() {
        if (lastRow >= 0) {
            addRowStretch(lastRow);
            addColumnStretch(lastColumn);
        }
    }

    /** Runs the operation on the panel once its toolkit widget is built; at once when it already is. */
    public void addWidgetOperation(CsWidgetOperation operation) {
        if (isInitialized()) {
            operation.apply(this);
        } else {
            builtOperations.add(operation);
        }
    }

    @Override
    protected void initialize() {
        boolean built = isInitialized();
        super.initialize();
        if (!built && isInitialized()) {
            for (CsWidgetOperation operation : builtOperations) {
                operation.apply(this);
            }
            builtOperations.clear();
        }
    }

    protected CsGridLayoutInfo computeChildLayoutInfo(CsWidget widget, int row,
            int column, int rowSpan, int columnSpan) {

        CsGridLayoutInfo layoutInfo = widget.createDefaultLayoutInfo();
        if (defaultHAlign != -1) layoutInfo.setHorizontalInsets(defaultHAlign);
        if (defaultVAlign != -1) layoutInfo.setVerticalInsets(defaultVAlign);

        boolean columnStretch = false;
        // A child stretches horizontally if any stretched column index lies inside [column, column
        // + columnSpan). For example, column 2 with span 2 matches stretch positions 2 and 3.
        for (Integer pos : getColumnStretch().keySet()) {
            if (pos >= column && pos < column+columnSpan) {
                columnStretch = true;
                break;
            }
        }

        boolean rowStretch = false;
        for (Integer pos : getRowStretch().keySet()) {
            if (pos >= row && pos < row+rowSpan) {
                rowStretch = true;
                break;
            }
        }

        if (columnStretch && rowStretch) {
            layoutInfo.setGrowPolicy(FILL_BOTH);
            layoutInfo.setFillPolicy(FILL_BOTH);
        } else if (columnStretch) {
            layoutInfo.setGrowPolicy(FILL_HORIZONTAL);
            layoutInfo.setFillPolicy(FILL_HORIZONTAL);
        } else if (rowStretch) {
            layoutInfo.setGrowPolicy(FILL_VERTICAL);
            layoutInfo.setFillPolicy(FILL_VERTICAL);
        }

        // Explicit alignments set through setAlignment or setVerticalAlign replace the grow and
        // fill policies that the stretch settings derived above.
        if (hAlign != -1) layoutInfo.setGrowPolicy(hAlign);
        if (vAlign != -1) layoutInfo.setFillPolicy(vAlign);

        return layoutInfo;
    }

    protected LayoutState createPanelState() {
        LayoutState layoutState = new LayoutState();
        // The alignment fields are stored in LayoutState's row and column slots. restoreGridState
        // reads them back from the same slots, so the two methods must stay paired.
        layoutState.selectedRow = defaultHAlign;
        layoutState.selectedColumn = defaultVAlign;
        layoutState.hoverRow = hAlign;
        layoutState.hoverColumn = vAlign;
        return layoutState;
    }

    protected void restoreGridState(LayoutState layoutState) {
        // The superclass settings are restored first, and then the four alignment values are
        // restored in the same slot order that createPanelState uses.
        super.restoreSettings(layoutState);
        this.defaultHAlign = layoutState.selectedRow;
        this.defaultVAlign = layoutState.selectedColumn;
        this.hAlign = layoutState.hoverRow;
        this.vAlign = layoutState.hoverColumn;
    }

    protected CsGridLayoutInfo createPanelLayoutInfo() {
        CsGridLayoutInfo layoutInfo = createDefaultLayoutInfo();
        // A value of -1 means unset. Only non-negative values are applied, which matches the
        // ALIGN_ and FILL_ constants, all of them 0 or greater.
        if (defaultHAlign >= 0) layoutInfo.setHorizontalInsets(defaultHAlign);
        if (defaultVAlign >= 0) layoutInfo.setVerticalInsets(defaultVAlign);
        if (vAlign >= 0) layoutInfo.setFillPolicy(vAlign);
        if (hAlign >= 0) layoutInfo.setGrowPolicy(hAlign);
        return layoutInfo;
    }

    /**
     * Returns the title of the group box.
     *
     * @return the title of the group box
     */
    public String getTitle() {
        // Before the native widget exists, the localized name is returned as the title.
        // Afterwards, null is returned when the native panel is not titled.
        if ( isInitialized() ) {
            ITkGridPanel tkPanel = getTkGridPanel();
            if ( tkPanel instanceof ITkTitled ) {
                return ((ITkTitled)tkPanel).getTitle();
            } else {
                return null;
            }
        } else {
            return localize(name);
        }
    }

    /**
     * Checks whether this grid panel or any child grid panel contains a
     * stretched row or column.
     *
     * @return <code>true</code> if a stretched row or column exists
     */
    @Override
    public boolean getSortedChildren() {
        // The check is recursive: the stretch settings of any nested grid panel make this method
        // return true.
        if (!getColumnStretch().isEmpty() || !getRowStretch().isEmpty()) return true;
        Iterator<CsWidget> it = getChildWidgets().iterator();
        while (it.hasNext()) {
            CsWidget w = it.next();
            if (w instanceof CsAbstractGridPanel) {
                if (((CsAbstractGridPanel) w).getSortedChildren()) return true;
            }
        }
        return false;
    }

    @Override
    protected ITkAbstractGridPanel getTkPanel() {
        return getTkGridPanel();
    }

    @Override
    protected void restoreSettings(GridCellLayout state) {
        restoreGridState((LayoutState)state);
    }

    @Override
    protected CsAbstractGridLayoutInfo newLayoutInfo() {
        return createPanelLayoutInfo();
    }

    @Override
    protected CsAbstractGridLayoutInfo createLayoutInfo(CsWidget widget, int row, int column, int rowSpan, int columnSpan) {
        return computeChildLayoutInfo(widget, row, column, rowSpan, columnSpan);
    }

    @Override
    protected GridCellLayout createSettings() {
        return createPanelState();
    }

    /**
     * Compares two grid layout info objects associated with
     * the widgets so that the natural order corresponds to
     * sorting row-wise or (if the same) column-wise.
     *
     */
    private static class LayoutOrderComparator implements Comparator {

        /**
         * Compares two CsWidget objects associated with grid layout info
         * objects.
         *
         * @param w1 the first CsWidget object
         * @param w2 the second CsWidget object
         * @return negative, 0, or positive according to the order
         */
        public int compareCells(CsWidget w1, CsWidget w2) {
            CsGridLayoutInfo l1, l2;
            l1 = (CsGridLayoutInfo) w1.getLayoutInfo();
            l2 = (CsGridLayoutInfo) w2.getLayoutInfo();
            // Children without layout info sort first. If both are null, the method returns -1 in
            // both directions.
            if (l1 == null) return -1;
            if (l2 == null) return 1;
            // Subtracting the indices is safe from overflow because grid rows and columns are
            // small non-negative ints.
            int cp = l1.getRow()-l2.getRow();
            if (cp == 0) cp = l1.getColumn()-l2.getColumn();
            return cp;
        }

        /**
         * Compares the elements using their positions in the grid.
         */
        @Override
        public int compare(Object o1, Object o2) {
            return compareCells((CsWidget) o1, (CsWidget) o2);
        }
    }
}
