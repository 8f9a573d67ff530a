package com.zentaria.widgets;

import com.zentaria.propwidgets.GridCellLayout;
import com.zentaria.propwidgets.LayoutDefaults;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.tk.interfaces.ITkAbstractGridPanel;
import com.zentaria.widgets.tk.interfaces.ITkExtendedGridPanel;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * Grid panel with a possible title text and fixed column widths, row heights and
 * gaps between widgets.
 */
public class CsExtendedGridPanel extends CsAbstractGridPanel<GridCellLayout, CsAbstractGridLayoutInfo<?>> {

	/**
	 * Create an extended grid panel without title text.
	 */
	public CsExtendedGridPanel() {
		// complete() generates the anonymous tag; the title is null.
		this(complete(), null);
	}

	/**
	 * Create an extended grid panel with the given title text.
	 * 
	 * @param title the title text
	 */
	public CsExtendedGridPanel(String title) {
		this(complete(), title);
	}

	/**
	 * Creates a panel with the given tag and given title text.
	 * 
	 * @param tag the tag
	 * @param title the title text
	 */
	public CsExtendedGridPanel(String tag, String title) {
		super(tag, title);
	}

	@Override
	protected ITkWidget createTkWidget() {
		ITkExtendedGridPanel panel = widgetFactory.createExtendedGridPanel();
		// The panel receives its initial state before it is returned to the caller.
		panel.setInitialState(isInitialized2());
		return panel;
	}
	
	/**
	 * Get the underlying toolkit extended grid panel.
	 */
	protected ITkExtendedGridPanel getTkExtendedPanel() {
		return (ITkExtendedGridPanel) getTkWidget();
	}

	@Override
	protected void applyLayout() {
		super.applyLayout();

		ITkExtendedGridPanel panel = getTkExtendedPanel();
		panel.setStretchColumns(getColumnStretch().keySet());
		panel.setStretchRows(getRowStretch().keySet());
		panel.setColumnWidths(columnWidths);
		panel.setRowHeights(rowHeights);
		// Column widths set before initialization are handed over here.
		panel.setColumnSizes(pendingSizes);
		panel.setTitle(escapedTitle());
	}

	/**
	 * Escape all & symbols in the localized title.
	 */
	private String escapedTitle() {
		String realName = localize(name);
		if (realName != null) {
			// Each & is doubled, for example "A&B" becomes "A&&B". A null title passes through
			// unchanged.
			realName = realName.replace("&", "&&");
		}

		return realName;
	}

	@Override
	public int getRowCount() {
		// Starts at -1 so that with no stretched or fixed rows the inner count adds nothing. A
		// fixed height on row 4 yields at least 5 rows.
		int innerCount = -1;
		for (Integer stretch : getRowStretch().keySet()) {
			innerCount = Math.max(innerCount, stretch);
		}
		for (Integer rowHeight : rowHeights.keySet()) {
			innerCount = Math.max(innerCount, rowHeight);
		}
		return Math.max(rowCount, innerCount + 1);
	}

	@Override
	public int getColumnCount() {
		int innerCount = -1;
		for (Integer stretch : getColumnStretch().keySet()) {
			innerCount = Math.max(innerCount, stretch);
		}
		for (Integer colWidth : columnWidths.keySet()) {
			innerCount = Math.max(innerCount, colWidth);
		}
		return Math.max(columnCount, innerCount + 1);
	}

	/**
	 * Sets the fixed width in pixels of a specific column in this panel. If some
	 * column/row (in these fixed size settings) is a REALLY big number, the column
	 * (and row) count might be a large number also, which would lead to really long
	 * loops being executed.
	 */
	public void setColumnWidth(int index, int pixels) {
		if (pixels < 0) throw new IllegalArgumentException("Column width must not be negative.");
		// The field is initialized as an empty map, so this only matters after it has been
		// reassigned.
		if (columnWidths == null) {
			columnWidths = new HashMap<Integer, Integer>();
		}
		columnWidths.put(index, pixels);
	}

	/**
	 * Gets the fixed column sizes for this panel.
	 */
	public int[][] getColumnWidths() {
		// Each row of the array is a {index, pixels} pair. Order follows HashMap iteration and is
		// unspecified.
		if (columnWidths == null) return new int[0][0];
		int[][] columnWidthsArray = new int[columnWidths.size()][];
		int index = 0;
		for (Map.Entry<Integer, Integer> e : columnWidths.entrySet()) {
			columnWidthsArray[index++] = new int[]{e.getKey(), e.getValue()};
		}
		return columnWidthsArray;
	}
	
	/**
	 * Sets the fixed height in pixels of a specific row in this panel.
	 */
	public void setRowHeight(int index, int pixels) {
		if (pixels < 0) throw new IllegalArgumentException("Row height must not be negative.");
		if (rowHeights == null) {
			rowHeights = new HashMap<Integer, Integer>();
		}
		rowHeights.put(index, pixels);
	}

	/**
	 * Gets the fixed row sizes for this panel.
	 */
	public int[][] getRowHeights() {
		if (rowHeights == null) return new int[0][0];
		int[][] rowHeightsArray = new int[rowHeights.size()][];
		int index = 0;
		for (Map.Entry<Integer, Integer> e : rowHeights.entrySet()) {
			rowHeightsArray[index++] = new int[]{e.getKey(), e.getValue()};
		}
		return rowHeightsArray;
	}

	protected CsExtendedGridLayoutInfo createLayoutInfo2(CsWidget widget, int row,
			int col, int rowSpan, int colSpan) {
		CsExtendedGridLayoutInfo info = new CsExtendedGridLayoutInfo();
		info.copySettings(widget.createDefaultLayoutInfo());
		// These are the panel gaps at the time the widget is added; later panel gap changes do not
		// touch existing infos.
		info.setVerticalGap(verticalGap);
		info.setHorizontalGap(horizontalGap);
		return info;
	}
	
	protected LayoutDefaults createPropertyState() {
		LayoutDefaults baseState = new LayoutDefaults();
		baseState.horizontalGap = horizontalGap;
		baseState.verticalGap = verticalGap;
		// Copies are made so the saved state and the panel do not share maps.
		baseState.columnWidths = new HashMap<Integer, Integer>(columnWidths);
		baseState.rowHeights = new HashMap<Integer, Integer>(rowHeights);
		return baseState;
	}
	
	/**
	 * Restore the settings from a {@link LayoutDefaults} object that was previously
	 * created by {@link #createPropertyState()}.
	 */
	protected void applyPropertyState(LayoutDefaults propertyState) {
		// Calls the superclass's restoreSettings directly, because this class's own override
		// delegates back here.
		super.restoreSettings(propertyState);
		
		horizontalGap = propertyState.horizontalGap;
		verticalGap = propertyState.verticalGap;
		columnWidths = new HashMap<Integer, Integer>(propertyState.columnWidths);
		rowHeights = new HashMap<Integer, Integer>(propertyState.rowHeights);
	}
	
	public CsExtendedGridLayoutInfo createExtendedLayoutInfo() {
		CsGridLayoutInfo baseInfo = createDefaultLayoutInfo();
		CsExtendedGridLayoutInfo info = new CsExtendedGridLayoutInfo();
		info.copySettings(baseInfo);
		
		// Negative panel gaps leave the gaps that copySettings produced.
		if (verticalGap >= 0) info.setVerticalGap(verticalGap);
		if (horizontalGap >= 0) info.setHorizontalGap(horizontalGap);
		
		return info;
	}
	
	/**
	 * Get the underlying title text of this panel.
	 * 
	 * @return the title text
	 */
	public String getTitle() {
		if (isInitialized()) return getTkExtendedPanel().getTitle();
		return localize(name);
	}

	/**
	 * Return true if any column or row has a stretch setting.
	 * 
	 * @return true if a column or row stretch is set, false otherwise
	 */
	@Override
	public boolean getSortedChildren() {
		return !getColumnStretch().isEmpty() || !getRowStretch().isEmpty();
	}
	
	/**
	 * Stretches the panel's last column (CsGridPanel.FILL_HORIZONTAL), its last row (FILL_VERTICAL), both
	 * (FILL_BOTH) or none (FILL_NONE) to the space the panel gets.
	 */
	public void setStretch(int policy) {
		clearColumnStretch();
		setRowStretch(new HashMap<Integer, Integer>());
		if ((policy & CsGridPanel.FILL_HORIZONTAL) != 0) addColumnStretch(getColumnCount() - 1);
		if ((policy & CsGridPanel.FILL_VERTICAL) != 0) addRowStretch(getRowCount() - 1);
	}

	/**
	 * Makes the widgets added next fill their cells horizontally (CsGridPanel.FILL_HORIZONTAL), vertically
	 * (FILL_VERTICAL), both ways (FILL_BOTH) or neither (FILL_NONE).
	 */
	public void setFill(int policy) {
		resetAlignments();
		if ((policy & CsGridPanel.FILL_HORIZONTAL) != 0) setHorizontalAlignment(9);
		if ((policy & CsGridPanel.FILL_VERTICAL) != 0) setVerticalAlignment(9);
	}

	/**
	 * Makes the widgets added next expand to fill their cells horizontally, vertically, both ways or
	 * neither (setFill by two flags).
	 */
	public void setExpand(boolean horizontal, boolean vertical) {
		setFill((horizontal ? CsGridPanel.FILL_HORIZONTAL : 0) | (vertical ? CsGridPanel.FILL_VERTICAL : 0));
	}

	/**
	 * Sets whether the widgets are clipped to the panel's bounds (as toolkit panels draw them).
	 */
	public void setClipping(boolean clipping) {
		this.clipping = clipping;
	}

	/**
	 * Sets the vertical pixel gap between widgets in this panel.
	 * @param verticalGap the gap
	 */
	public void setVerticalGap(int verticalGap) {
		this.verticalGap = verticalGap;
	}

	/**
	 * Sets the horizontal pixel gap between widgets in this panel.
	 * @param horizontalGap the gap
	 */
	public void setHorizontalGap(int horizontalGap) {
		this.horizontalGap = horizontalGap;
	}

	/**
	 * Gets the vertical pixel gap between widgets in this panel.
	 * @return the gap
	 */
	public int getVerticalGap() {
		return verticalGap;
	}

	/**
	 * Gets the horizontal pixel gap between widgets in this panel.
	 * @return the gap
	 */
	public int getHorizontalGap() {
		return horizontalGap;
	}
	
	@Override
	int[] getColumnSizes() {
		if (!isInitialized()) {
			throw new IllegalStateException("Not initialized");
		}
		Map<Integer, Integer> resultMap = getTkExtendedPanel().getColumnSizes();
		// Columns missing from the toolkit result are reported as 0.
		int[] result = new int[getColumnCount()]; 
		for (int i = 0; i < result.length; i++) {
			result[i] = resultMap.containsKey(i) ? resultMap.get(i) : 0; 
		}
		return result;
	}

	/**
	 * Set the widths of the columns in the grid, starting from column 0. Widths are
	 * only applied to columns without a stretch setting and without a fixed width. If
	 * the grid has not been initialized, the widths are kept until initialization.
	 * 
	 * @param widths the widths (in pixels)
	 */
	@Override
	void setColumnSizes(int[] widths) {
		Map<Integer, Integer> resultMap = new HashMap<Integer, Integer>();
		for (int i = 0; i < widths.length; i++) {
			// Stretched columns and fixed-width columns are skipped. Entries beyond widths.length
			// are never added.
			if (!getColumnStretch().keySet().contains(i) &&
				!columnWidths.containsKey(i)) {
				resultMap.put(i, widths[i]);
			}
		}
		
		if (isInitialized()) {
			getTkExtendedPanel().setColumnSizes(resultMap);
		} else {
			// Replaces any earlier pending sizes; applyLayout passes them on at initialization.
			pendingSizes = resultMap;
		}
	}

	@Override
	protected CsAbstractGridLayoutInfo createLayoutInfo(CsWidget widget,
			int row, int col, int rowSpan, int colSpan) {
		return createLayoutInfo2(widget, row, col, rowSpan, colSpan);
	}

	@Override
	protected GridCellLayout createSettings() {
		return createPropertyState();
	}

	@Override
	protected void restoreSettings(GridCellLayout settings) {
		applyPropertyState((LayoutDefaults)settings);
	}

	/**
	 * Set the title of the panel. In case a panel is initialized, the change will be
	 * done immediately.
	 * 
	 * @param title the new title
	 */
	public void setTitle(String title) {
		// A null title throws NullPointerException here.
		if (title.equals(name))
			return;

		name = title;

		if (isInitialized()) {
			ITkExtendedGridPanel extPanel = getTkExtendedPanel();
			if (extPanel != null) {
				extPanel.setTitle(escapedTitle());
			}
		} else {
			// The localized title is recorded, not escaped. Escaping is applied only when the
			// title is sent to the toolkit.
			String localized = localize(title);			
			getRecorder().record(new RecorderStringCommand(getModelTag(), 
	    			getFormTag(), getTag(), getPathTag(), RecorderStringCommand.RecordingType.PANEL_TITLE, 
	    			localized), false);
		}
	}
	
	@Override
	protected ITkAbstractGridPanel getTkPanel() {
		return getTkExtendedPanel();
	}

	@Override
	protected CsAbstractGridLayoutInfo newLayoutInfo() {
		return createExtendedLayoutInfo();
	}

	private static String complete() {
		return "anonymous_extended_grid_panel_" + (anonymousCounter++);
	}

	private Map<Integer, Integer> columnWidths = new HashMap<Integer, Integer>();

	private Map<Integer, Integer> rowHeights = new HashMap<Integer, Integer>();
	
	private Map<Integer, Integer> pendingSizes = new HashMap<Integer, Integer>();
	
	private int verticalGap = 3;
	private int horizontalGap = 5;

	private boolean clipping = true;

	private static int anonymousCounter = 0;

}
