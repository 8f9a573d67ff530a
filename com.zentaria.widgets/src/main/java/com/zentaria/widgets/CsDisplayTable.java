/*
 * Provides a table widget of string rows that works in two modes: until its toolkit peer exists it
 * keeps headers, rows, per-cell decorations, selection and sort mappings locally and reports each
 * change to the recorder as a RecorderDisplayTableChangeCommand; once initialized, most calls go
 * straight to the ITkDisplayTable. applyProperties pushes the buffered state to the peer and then
 * drops the local buffers. Rows are always held in model order, while sortedIndices and
 * inverseIndices translate between model and view rows, so decorations are stored by model row but
 * recorded by view row. Row, scroll and decoration changes made while a collection is pending or
 * the recorder is collecting are added as children of one COLLECTION command, held in
 * pendingCommand.
 */
package com.zentaria.widgets;

import com.zentaria.graphics.CsSystemColor;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.Pair;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.TableTextFormatter;
import com.zentaria.util.methods.TableUtil.TableSortingOrder;
import com.zentaria.widgets.CsTable.CsTableCell;
import com.zentaria.widgets.events.CsKeyEvent;
import com.zentaria.widgets.events.CsKeyStroke;
import com.zentaria.widgets.events.ICsDisplayTableListener;
import com.zentaria.widgets.events.ICsKeyListener;
import com.zentaria.widgets.recorder.RecorderDisplayTableChangeCommand;
import com.zentaria.widgets.tk.actionhandlers.IDisplayTableHandler;
import com.zentaria.widgets.tk.interfaces.ITkDisplayTable;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Registers itself as its own key listener in the constructor, so it handles the accelerator
 * strokes listed in getKeyStrokesToListenTo.
 */
public class CsDisplayTable extends CsWidget implements ICsKeyListener {
	/**
	 * Kept parallel to columnTypes, since setHeadersAndTypes rejects arrays of unequal length; it
	 * is set to null by applyProperties, after which getHeaders reads from the peer.
	 */
	private String[] headers;
	/**
	 * Unlike headers, this is not cleared by applyProperties, so copyToClipboard still reads it
	 * once the peer exists.
	 */
	private ColumnTypes[] columnTypes;
	/**
	 * Row arrays in model order, never reordered by sorting; the view order comes only from
	 * sortedIndices.
	 */
	private List<String[]> rows = new ArrayList<String[]>();
	/**
	 * Keyed by model row and column; an entry whose tooltip, foreground and font style are all
	 * null is removed rather than kept.
	 */
	private Map<CsTableCell, CellDecoration> cellDecorations = new HashMap<CsTableCell, CellDecoration>();
	/**
	 * Last known selection, updated from the peer by the selection handler or set directly by
	 * setSelectedRows and clearSelection; the array is stored without copying.
	 */
	private int[] selectedRows = new int[0];
	private Object userData;
	private List<ICsDisplayTableListener> listeners = new ArrayList<ICsDisplayTableListener>();
	private boolean selectable;
	/**
	 * The caller's array, handed to the widget factory and written in place by setColumnWidth, so
	 * all three share one instance.
	 */
	private final int[] columnWidths;
	/* Sorting is disabled by default. */
	private boolean sortable = false;
	/**
	 * -1 means unsorted; every row mapping method treats that as the identity.
	 */
	private int sortColumn = -1;
	private TableSortingOrder sortingOrder = TableSortingOrder.NONE;
	/**
	 * View-to-model mapping: entry i is the model row shown at view position i.
	 */
	private List<Integer> sortedIndices = null;
	/**
	 * Model-to-view mapping, the inverse of sortedIndices; both are null when no sorting is
	 * active.
	 */
	private List<Integer> inverseIndices = null;
	/**
	 * Created on first use by setColumnComparator; read only by updateSortIndices.
	 */
	private Map<Integer, Comparator<Pair<Integer, String>>> columnComparators;
	/**
	 * A one-element holder for the current COLLECTION command; the array also serves as the
	 * monitor for the row, scroll and collection code.
	 */
	private final RecorderDisplayTableChangeCommand[] pendingCommand = new RecorderDisplayTableChangeCommand[1];
	/* Cells whose foreground is kept when the foreground of the whole widget changes. */
	private Set<CsTableCell> highlightedCells = new HashSet<CsTableCell>();

	public CsDisplayTable(String tag, boolean selectable, int[] columnWidths) {
		super(tag);
		// Makes keyPressed receive the strokes this table listens to.
		addKeyListener(this);
		this.selectable = selectable;
		this.columnWidths = columnWidths;
	}

	public CsDisplayTable(String tag, boolean selectable) {
		// An empty widths array, so setColumnWidth ignores every column for tables built this way.
		this(tag, selectable, new int[0]);
	}

	@Override
	protected ITkWidget createTkWidget() {
		return this.widgetFactory.createDisplayTable(this.selectable, this.columnWidths);
	}

	@Override
	protected void applyProperties() {
		super.applyProperties();
		this.getTkTable().setHeaders(this.headers, this.columnTypes);
		this.getTkTable().setValues(ArrayUtil.toMatrix(this.rows, String.class));
		this.getTkTable().packColumns();

		for (Entry<CsTableCell, CellDecoration> entry : this.cellDecorations.entrySet()) {
			if (entry.getValue().foreground != null) {
				this.getTkTable().setForeground(entry.getValue().foreground, entry.getKey().row, entry.getKey().column);
			}

			if (entry.getValue().fontStyle != null) {
				this.getTkTable().setFontStyle(entry.getValue().fontStyle.intValue(), entry.getKey().row, entry.getKey().column);
			}
		}

		if (this.selectedRows != null && this.selectedRows.length > 0) {
			this.getTkTable().setSelectedRows(this.selectedRows);
		}

		// Release memory
		this.headers = null;
		// From here on headers, rows and cellDecorations are null, so later calls depend on their
		// isInitialized branches.
		this.rows = null;
		this.cellDecorations = null;
	}

	protected ITkDisplayTable getTkTable() {
		return (ITkDisplayTable) this.getTkWidget();
	}

	public void enableSorting() {
		this.sortable = true;
	}

	@Override
	protected void registerHandlers() {
		super.registerHandlers();
		// The handler receives events from the peer; the dispatching flag is set only while
		// listeners run and is reset in finally even if a listener throws.
		this.getTkTable().setHandler(new IDisplayTableHandler() {
			@Override
			public void selectionChanged() {
				CsDisplayTable.this.dispatching = true;

				try {
					// The cached selection is refreshed from the peer before notifying, so
					// listeners and the uninitialized getters see the same rows.
					CsDisplayTable.this.selectedRows = CsDisplayTable.this.getTkTable().getSelectedRows();
					CsDisplayTable.this.fireSelectionChanged();
				} finally {
					CsDisplayTable.this.dispatching = false;
				}

			}

			@Override
			public void columnHeaderClicked(int column) {
				CsDisplayTable.this.dispatching = true;

				try {
					CsDisplayTable.this.fireColumnHeaderClicked(column);
				} finally {
					CsDisplayTable.this.dispatching = false;
				}

			}
		});
	}

	/**
	 * Passes the cached selectedRows array itself, not a copy, to every listener in registration
	 * order.
	 */
	protected void fireSelectionChanged() {
		Iterator<ICsDisplayTableListener> iter = this.listeners.iterator();

		while (iter.hasNext()) {
			ICsDisplayTableListener listener = iter.next();
			listener.selectionChanged(this.getTag(), this.selectedRows);
		}
	}

	/**
	 * Public, so a header click can also be simulated; listeners receive only the column index.
	 */
	public void fireColumnHeaderClicked(int column) {
		Iterator<ICsDisplayTableListener> iter = this.listeners.iterator();

		while (iter.hasNext()) {
			ICsDisplayTableListener listener = iter.next();
			listener.columnHeaderClicked(column);
		}
	}

	/**
	 * A null array is ignored; otherwise every new column gets the TEXT type.
	 */
	public void setHeaders(String[] headers) {
		if (headers == null) {
			return;
		}

		ColumnTypes[] columnTypes = new ColumnTypes[headers.length];
		Arrays.fill(columnTypes, ColumnTypes.TEXT);
		this.setHeadersAndTypes(headers, columnTypes);
	}

	/**
	 * Null headers are ignored, but non-null headers with null columnTypes fail with a
	 * NullPointerException at the length check.
	 */
	public void setHeadersAndTypes(String[] headers, ColumnTypes[] columnTypes) {
		if (headers == null) {
			return;
		}
		if (headers.length != columnTypes.length) {
			throw new IllegalArgumentException("The number of headers and column types must be equal.");
		}
		// With a peer the given headers replace the peer's headers; without one they are appended
		// to the local ones.
		if (this.isInitialized()) {
			this.getTkTable().setHeaders(headers, columnTypes);
		} else {
			int preOffset = 0;
			if (this.headers == null) {
				this.headers = headers;
				this.columnTypes = columnTypes;
			} else {
				// New columns are appended after the existing ones.
				preOffset = this.headers.length;
				this.headers = ArrayUtil.concat(new String[][]{this.headers, headers});
				this.columnTypes = ArrayUtil.concat(new ColumnTypes[][]{this.columnTypes, columnTypes});
			}

			// Records only the new columns with the offset at which they start; for example, 3
			// existing headers plus 2 new ones record offset 3 and data2D of the 2 names and their
			// type names, such as TEXT.
			this.recordChange(RecorderDisplayTableChangeCommand.RecordingType.ADD_COLUMNS, preOffset, null,
				new String[][]{headers, Arrays.stream(columnTypes).map(ColumnTypes::name).toArray(String[]::new)});
		}
	}

	public void setValues(String[][] values) {
		// If new values are given with more columns than table currently has, create extra headers
		if (values != null && values.length > 0) {
			// Null rows count as zero columns; the widest row decides how many columns are needed.
			int maxColumns = Arrays.stream(values).mapToInt(cols -> cols != null ? cols.length : 0).max().orElse(0);
			// For example, 2 headers and a widest row of 4 values append 2 empty headers through
			// setHeaders.
			if (this.getColumnCount() < maxColumns) {
				String[] extraHeaders = new String[maxColumns - this.getColumnCount()];
				Arrays.fill(extraHeaders, "");
				setHeaders(extraHeaders);
			}
		}

		if (this.isInitialized()) {
			this.getTkTable().setValues(values);
		} else {
			// A disposed widget without a peer ignores new values.
			if (!this.isDisposed()) {
				// Identical content records nothing, so repeating the same values adds no recorder
				// command.
				boolean equality = FlStringUtil.equals(values, (String[][]) ArrayUtil.toMatrix(this.rows, String.class));
				if (!equality) {
					this.rows.clear();
					if (values != null) {
						this.rows.addAll(Arrays.asList(values));
					}
					// Sort indices are rebuilt before recording, so the recorded VALUE matrix is
					// already in view order.
					this.updateSortIndices();
					this.recordChange(RecorderDisplayTableChangeCommand.RecordingType.VALUE, -1, null, (String[][]) this.applySorting((Object[]) this.getValues()));
				}
			}
		}
	}

	/**
	 * Returns the objects reordered into view order, with sortedObjects[i] =
	 * objects[sortedIndices.get(i)]; for sortedIndices [2,0,1] and objects [A,B,C] the result is
	 * [C,A,B]. When unsorted the same array comes back unchanged. When sorting is active the array
	 * must be non-empty, because the element class is taken from objects[0], and its length must
	 * match sortedIndices.
	 */
	public <T> T[] applySorting(T[] objects) {
		if (this.sortColumn == -1 || this.sortedIndices == null) {
			return objects;
		} else {
			Object[] sortedObjects = (Object[]) Array.newInstance(objects[0].getClass(), objects.length);

			for (int i = 0; i < objects.length; ++i) {
				sortedObjects[i] = objects[this.sortedIndices.get(i)];
			}

			return (T[]) sortedObjects;
		}
	}

	/**
	 * Model to view through inverseIndices; this needs a valid model row whenever sorting is
	 * active.
	 */
	public int toViewRow(int modelRow) {
		return this.sortColumn == -1 ? modelRow : this.inverseIndices.get(modelRow);
	}

	/**
	 * View to model through sortedIndices.
	 */
	public int toModelRow(int viewRow) {
		return this.sortColumn == -1 ? viewRow : this.sortedIndices.get(viewRow);
	}

	/**
	 * When unsorted the input array itself is returned, not a copy.
	 */
	public int[] toViewRows(int[] modelRows) {
		if (this.sortColumn == -1) {
			return modelRows;
		} else {
			int[] viewRows = new int[modelRows.length];

			for (int i = 0; i < modelRows.length; ++i) {
				viewRows[i] = this.inverseIndices.get(modelRows[i]);
			}

			return viewRows;
		}
	}

	/**
	 * When unsorted the input array itself is returned, not a copy.
	 */
	public int[] toModelRows(int[] viewRows) {
		if (this.sortColumn == -1) {
			return viewRows;
		} else {
			int[] modelRows = new int[viewRows.length];

			for (int i = 0; i < viewRows.length; ++i) {
				modelRows[i] = this.sortedIndices.get(viewRows[i]);
			}

			return modelRows;
		}
	}

	/**
	 * A null comparator removes the column's entry; the change takes effect at the next
	 * updateSortIndices, not at once.
	 */
	public void setColumnComparator(int column, Comparator<Pair<Integer, String>> columnComparator) {
		if (this.columnComparators == null) {
			this.columnComparators = new HashMap<>();
		}

		if (columnComparator == null) {
			this.columnComparators.remove(column);
		} else {
			this.columnComparators.put(column, columnComparator);
		}
	}

	@Override
	public void setForegroundColor(ColorValue color) {
		super.setForegroundColor(color);
		if (!this.isInitialized()) {
			List<CellForeground> foregroundCells = new ArrayList<>();
			int rowCount = this.getRowCount();
			int colCount = this.getColumnCount();

			for (int row = 0; row < rowCount; ++row) {
				for (int col = 0; col < colCount; ++col) {
					if (!isHighlighted(row, col)) {
						// highlighted is false here, which keeps these cells out of
						// highlightedCells.
						foregroundCells.add(new CellForeground(color, row, col, false));
					}
				}
			}

			this.setForegrounds(foregroundCells.toArray(new CellForeground[foregroundCells.size()]));
		}
	}

	/**
	 * Looks up by model coordinates, the same keys setForegrounds stores.
	 */
	private boolean isHighlighted(int row, int col) {
		return this.highlightedCells.contains(new CsTableCell(row, col));
	}

	/**
	 * Passing highlighted true protects the cell from later setForegroundColor calls.
	 */
	public void setForeground(ColorValue color, int row, int col, boolean highlighted) {
		this.setForegrounds(new CellForeground[]{new CellForeground(color, new CsTableCell(row, col), highlighted)});
	}

	/**
	 * With a peer, colors are pushed directly and neither recorded nor tracked as highlighted.
	 * Without one, each cell's stored decoration is updated by model cell, and only real changes
	 * are collected for the recorder, keyed by view row.
	 */
	public void setForegrounds(CellForeground... cellColors) {
		if (this.isInitialized()) {
			CellForeground[] arr = cellColors;
			int len = cellColors.length;

			for (int i = 0; i < len; ++i) {
				CellForeground cellColor = arr[i];
				this.getTkTable().setForeground(cellColor.color, cellColor.cell.row, cellColor.cell.column);
			}

		} else {
			Map<CsTableCell, CellDecoration> added = new HashMap<>();
			CellForeground[] arr = cellColors;
			int len = cellColors.length;

			for (int i = 0; i < len; ++i) {
				CellForeground cellColor = arr[i];
				CellDecoration cellDecoration = this.cellDecorations.get(cellColor.cell);
				ColorValue oldColor = cellDecoration != null ? cellDecoration.foreground : null;
				ColorValue newColor = cellColor.color;
				// An unchanged color is skipped, so it is neither stored again nor recorded.
				if (!Objects.equals(oldColor, newColor)) {
					if (cellDecoration != null) {
						cellDecoration.setForeground(newColor);
					} else {
						cellDecoration = new CellDecoration(null, newColor, null);
						this.cellDecorations.put(cellColor.cell, cellDecoration);
					}

					// Clearing the color of a cell with no tooltip or font style removes its entry
					// altogether.
					if (cellDecoration.isEmpty()) {
						this.cellDecorations.remove(cellColor.cell);
					}

					// Flag 1 marks the foreground as the changed attribute; the key uses the view
					// row because the recorder sees the sorted order.
					added.put(new CsTableCell(this.toViewRow(cellColor.cell.row), cellColor.cell.column), new CellDecoration(null, newColor, null, 1));
				}

				// The highlight state is updated for every entry, even when its color did not
				// change.
				if (cellColor.highlighted) {
					this.highlightedCells.add(cellColor.cell);
				} else {
					this.highlightedCells.remove(cellColor.cell);
				}
			}

			// Joins a pending, not cancelled collection, or a collecting recorder, as a DECORATION
			// child; otherwise records a command of its own. Nothing is recorded while events are
			// suspended.
			if (!this.areEventsSuspended() && added.size() > 0) {
				boolean collectionInProgress = this.pendingCommand[0] != null && !this.pendingCommand[0].isCancelled();
				if (collectionInProgress || this.getRecorder().isCollecting()) {
					this.recordTableChange(new TableChange(TableChange.Type.DECORATION, added));
					return;
				}

				this.getRecorder().record(new RecorderDisplayTableChangeCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), added));
			}

		}
	}

	/**
	 * Available only with a peer; without one it always throws.
	 */
	public ColorValue[][] getForegroundGrid() {
		if (this.isInitialized()) {
			return this.getTkTable().getForegrounds();
		} else {
			throw new RuntimeException("Not implemented for uninitialized data");
		}
	}

	/**
	 * Built from the local decorations, keyed by model cell, and only for cells whose foreground
	 * is set.
	 */
	public Map<CsTableCell, ColorValue> getForegroundMap() {
		return this.cellDecorations.entrySet().stream().filter((e) -> {
			return e.getValue().foreground != null;
		}).collect(Collectors.toMap(Entry::getKey, (e) -> {
			return e.getValue().foreground;
		}));
	}

	public ColorValue getForeground(int row, int col) {
		if (this.isInitialized()) {
			return this.getTkTable().getForeground(row, col);
		} else {
			CsTableCell cell = new CsTableCell(row, col);
			CellDecoration cellDecoration = this.cellDecorations.get(cell);
			// Cells without a stored color report CsSystemColor.DEFAULT_FOREGROUND.
			return cellDecoration != null && cellDecoration.foreground != null ? cellDecoration.foreground : CsSystemColor.DEFAULT_FOREGROUND;
		}
	}

	public void setToolTip(String toolTip, int row, int col) {
		this.setToolTips(new CellToolTip[]{new CellToolTip(toolTip, new CsTableCell(row, col))});
	}

	/**
	 * Acts only without a peer; with one the call has no effect. Tooltip text is passed through
	 * FlLocale.getString before it is compared and stored, so the stored value is the localized
	 * text.
	 */
	public void setToolTips(CellToolTip... cellToolTips) {
		if (!this.isInitialized()) {
			Map<CsTableCell, CellDecoration> added = new HashMap<>();
			CellToolTip[] arr = cellToolTips;
			int len = cellToolTips.length;

			for (int i = 0; i < len; ++i) {
				CellToolTip cellToolTip = arr[i];
				CellDecoration cellDecoration = this.cellDecorations.get(cellToolTip.cell);
				String oldToolTip = cellDecoration != null ? cellDecoration.tooltip : null;
				String newToolTip = cellToolTip.tooltip != null ? FlLocale.getString(cellToolTip.tooltip) : null;
				if (!Objects.equals(oldToolTip, newToolTip)) {
					if (cellDecoration != null) {
						cellDecoration.setTooltip(newToolTip);
					} else {
						cellDecoration = new CellDecoration(newToolTip, null, null);
						this.cellDecorations.put(cellToolTip.cell, cellDecoration);
					}

					if (cellDecoration.isEmpty()) {
						this.cellDecorations.remove(cellToolTip.cell);
					}

					// Flag 2 marks the tooltip as the changed attribute, keyed by view row.
					added.put(new CsTableCell(this.toViewRow(cellToolTip.cell.row), cellToolTip.cell.column), new CellDecoration(newToolTip, null, null, 2));
				}
			}

			// The same recording choice as in setForegrounds: join a collection or record a
			// separate command.
			if (!this.areEventsSuspended() && added.size() > 0) {
				boolean collectionInProgress = this.pendingCommand[0] != null && !this.pendingCommand[0].isCancelled();
				if (collectionInProgress || this.getRecorder().isCollecting()) {
					this.recordTableChange(new TableChange(TableChange.Type.DECORATION, added));
					return;
				}

				this.getRecorder().record(new RecorderDisplayTableChangeCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), added));
			}

		}
	}

	/**
	 * Contains only cells with a tooltip, keyed by model cell, and holds the localized text.
	 */
	public Map<CsTableCell, String> getToolTipMap() {
		return this.cellDecorations.entrySet().stream().filter((e) -> {
			return e.getValue().tooltip != null;
		}).collect(Collectors.toMap(Entry::getKey, (e) -> {
			return e.getValue().tooltip;
		}));
	}

	public void setFontStyle(int fontStyle, int row, int col) {
		this.setFontStyles(new CellFontStyle[]{new CellFontStyle(fontStyle, new CsTableCell(row, col))});
	}

	/**
	 * With a peer each style goes straight to the toolkit; without one the decorations are updated
	 * and the changes recorded as in setForegrounds.
	 */
	public void setFontStyles(CellFontStyle... cellFontStyles) {
		if (this.isInitialized()) {
			CellFontStyle[] arr = cellFontStyles;
			int len = cellFontStyles.length;

			for (int i = 0; i < len; ++i) {
				CellFontStyle style = arr[i];
				this.getTkTable().setFontStyle(style.style, style.cell.row, style.cell.column);
			}

		} else {
			Map<CsTableCell, CellDecoration> added = new HashMap<>();
			CellFontStyle[] arr = cellFontStyles;
			int len = cellFontStyles.length;

			for (int i = 0; i < len; ++i) {
				CellFontStyle cellFontStyle = arr[i];
				CellDecoration cellDecoration = this.cellDecorations.get(cellFontStyle.cell);
				Integer oldFontStyle = cellDecoration != null ? cellDecoration.fontStyle : null;
				// A style of 0 is stored as null, which clears the cell's font style and can
				// remove its whole entry.
				Integer newFontStyle = cellFontStyle.style != 0 ? Integer.valueOf(cellFontStyle.style) : null;
				if (!Objects.equals(oldFontStyle, newFontStyle)) {
					if (cellDecoration != null) {
						cellDecoration.setFontStyle(newFontStyle);
					} else {
						cellDecoration = new CellDecoration(null, null, newFontStyle);
						this.cellDecorations.put(cellFontStyle.cell, cellDecoration);
					}

					if (cellDecoration.isEmpty()) {
						this.cellDecorations.remove(cellFontStyle.cell);
					}

					// Flag 4 marks the font style; the recorded value is the raw int, so a cleared
					// style is sent as 0.
					added.put(new CsTableCell(this.toViewRow(cellFontStyle.cell.row), cellFontStyle.cell.column), new CellDecoration(null, null, Integer.valueOf(cellFontStyle.style), 4));
				}
			}

			if (!this.areEventsSuspended() && added.size() > 0) {
				boolean collectionInProgress = this.pendingCommand[0] != null && !this.pendingCommand[0].isCancelled();
				if (collectionInProgress || this.getRecorder().isCollecting()) {
					this.recordTableChange(new TableChange(TableChange.Type.DECORATION, added));
					return;
				}

				this.getRecorder().record(new RecorderDisplayTableChangeCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), added));
			}

		}
	}

	public Map<CsTableCell, Integer> getFontStyleMap() {
		return this.cellDecorations.entrySet().stream().filter((e) -> {
			return e.getValue().fontStyle != null;
		}).collect(Collectors.toMap(Entry::getKey, (e) -> {
			return e.getValue().fontStyle;
		}));
	}

	/**
	 * Records with ensureVisible false.
	 */
	public void recordChange(RecorderDisplayTableChangeCommand.RecordingType recordingType, int row, String[] data, String[][] data2D) {
		this.recordChangeWithFlag(recordingType, row, false, data, data2D);
	}

	/**
	 * Nothing is recorded while events are suspended; the final false separates this ordinary
	 * command from the COLLECTION commands built in recordTableChange, which pass true.
	 */
	public void recordChangeWithFlag(RecorderDisplayTableChangeCommand.RecordingType recordingType, int row, boolean ensureVisible, String[] data, String[][] data2D) {
		if (!this.areEventsSuspended()) {
			this.getRecorder().record(new RecorderDisplayTableChangeCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), recordingType, row, ensureVisible, data, data2D, false));
		}
	}

	/**
	 * The row argument also carries non-row values, such as the sorting code in sortByColumn.
	 */
	public void recordSimpleChange(RecorderDisplayTableChangeCommand.RecordingType recordingType, int row) {
		if (!this.areEventsSuspended()) {
			this.getRecorder().record(new RecorderDisplayTableChangeCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), recordingType, row));
		}
	}

	public void recordSelection(int[] selectedRows) {
		if (!this.areEventsSuspended()) {
			// selectedRows are taken as model rows and turned into view rows before recording.
			this.recordCommand(new RecorderDisplayTableChangeCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), this.toViewRows(selectedRows)), false, true);
		}
	}

	public void packColumns() {
		if (this.isInitialized()) {
			this.getTkTable().packColumns();
		} else if (!this.areEventsSuspended()) {
			// Without a peer the pack request is recorded, unless events are suspended.
			this.getRecorder().record(new RecorderDisplayTableChangeCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), RecorderDisplayTableChangeCommand.RecordingType.PACK_COLUMNS));
		}
	}

	public String[][] getValues() {
		// Without a peer it returns a new matrix built from a copy of the row list, in model
		// order.
		return this.isInitialized() ? this.getTkTable().getValues() : ArrayUtil.copyToMatrix(new ArrayList<String[]>(this.rows), String.class);
	}

	public int getRowCount() {
		return this.isInitialized() ? this.getTkTable().getRowCount() : this.rows.size();
	}

	public int getColumnCount() {
		String[] currentHeaders = this.getHeaders();
		// Returns 0 when no headers are set yet.
		return currentHeaders != null ? currentHeaders.length : 0;
	}

	/**
	 * With a peer the row is set and scrolled. Without one, an index inside the table replaces
	 * that row, and any other index, negative or past the end, is handled by insertRows. An
	 * in-place replacement does not recompute sort indices.
	 */
	public void setRow(String[] values, int row, boolean ensureVisible) {
		if (this.isInitialized()) {
			this.getTkTable().setRowAndScroll(values, row, ensureVisible);
		} else if (row >= 0 && row < this.rows.size()) {
			this.rows.set(row, values);
			// The collection check and the recording run under one lock, so a collection cannot be
			// swapped out between the check and the addChild.
			synchronized (this.pendingCommand) {
				boolean collectionInProgress = this.pendingCommand[0] != null && !this.pendingCommand[0].isCancelled();
				if (collectionInProgress || this.getRecorder().isCollecting()) {
					this.recordTableChange(new TableChange(TableChange.Type.SET, values, row));
				} else {
					this.recordChangeWithFlag(RecorderDisplayTableChangeCommand.RecordingType.SET_ROW, row, ensureVisible, values, null);
				}
			}
		} else {
			this.insertRows(values, row, ensureVisible);
		}
	}

	/**
	 * Appends at the end, padding with rows of empty strings as wide as values when row lies past
	 * the end. For example, with 3 rows and row 5, rows 3 and 4 are filled with "" and values
	 * becomes row 5; a negative row just appends at index 3.
	 */
	private void insertRows(String[] values, int row, boolean ensureVisible) {
		ArrayList<String[]> values2 = new ArrayList<String[]>();

		// If too big of a row index is set, fill between by empty rows
		for (int index = this.rows.size(); index < row; ++index) {
			values2.add(FlStringUtil.array(values.length, ""));
		}

		values2.add(values);

		this.rows.addAll(values2);

		// New rows are appended to the end of the view mapping without re-sorting, so model row k
		// is shown at view position k. For example, with sortedIndices of size 3, index 3 is added
		// to both lists.
		for (int i = 0; i < values2.size(); ++i) {
			if (this.sortColumn != -1) {
				this.sortedIndices.add(this.sortedIndices.size());
				this.inverseIndices.add(this.inverseIndices.size());
			}
		}

		for (int i = 0; i < values2.size(); ++i) {
			synchronized (this.pendingCommand) {
				boolean collectionInProgress = this.pendingCommand[0] != null && !this.pendingCommand[0].isCancelled();
				if (collectionInProgress || this.getRecorder().isCollecting()) {
					// The index of each appended row; for 3 existing rows and 3 appended ones this
					// gives 3, 4 and 5.
					this.recordTableChange(new TableChange(TableChange.Type.ADD, values2.get(i), this.rows.size() - values2.size() + i));
				} else {
					this.recordChangeWithFlag(RecorderDisplayTableChangeCommand.RecordingType.ADD_ROW, this.rows.size() - values2.size() + i, ensureVisible, values2.get(i), null);
				}
			}
		}

	}

	/**
	 * Builds one child command for the change, then adds it to the shared COLLECTION command. A
	 * new collection is created when none exists or when acquireLock returns false. Only a newly
	 * created collection is passed to the recorder; later children join the one already recorded.
	 * The lock is released in finally even if addChild fails.
	 */
	public void recordTableChange(TableChange change) {
		RecorderDisplayTableChangeCommand cmd = null;
		switch (change.type) {
			case ADD: {
				cmd = new RecorderDisplayTableChangeCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), RecorderDisplayTableChangeCommand.RecordingType.ADD_ROW, change.row, false, change.values, null, false);
				break;
			}
			case SET: {
				cmd = new RecorderDisplayTableChangeCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), RecorderDisplayTableChangeCommand.RecordingType.SET_ROW, change.row, false, change.values, null, false);
				break;
			}
			case REMOVE: {
				cmd = new RecorderDisplayTableChangeCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), RecorderDisplayTableChangeCommand.RecordingType.REMOVE_ROW, change.row, false, null, null, false);
				break;
			}
			case SCROLL: {
				cmd = new RecorderDisplayTableChangeCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), RecorderDisplayTableChangeCommand.RecordingType.SCROLL_TO_ROW, change.row, false, null, null, false);
				break;
			}
			// Last case, so the missing break cannot fall into another branch.
			case DECORATION: {
				cmd = new RecorderDisplayTableChangeCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), change.decorations);
			}
		}

		if (cmd != null) {
			boolean wasNull = false;
			synchronized (this.pendingCommand) {
				if (this.pendingCommand[0] == null) {
					this.pendingCommand[0] = new RecorderDisplayTableChangeCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), RecorderDisplayTableChangeCommand.RecordingType.COLLECTION, 0, true, null, null, true);
					wasNull = true;
				}

				if (!this.pendingCommand[0].acquireLock()) {
					this.pendingCommand[0] = new RecorderDisplayTableChangeCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), RecorderDisplayTableChangeCommand.RecordingType.COLLECTION, 0, true, null, null, true);
					this.pendingCommand[0].acquireLock();
					wasNull = true;
				}

				try {
					this.pendingCommand[0].addChild(cmd);
					if (wasNull) {
						this.getRecorder().record(this.pendingCommand[0]);
					}
				} finally {
					this.pendingCommand[0].releaseLock();
				}

			}
		}
	}

	/**
	 * With a peer the row is removed there. Without one, the sort mapping is rebuilt because model
	 * indices after the row shift down, and decorations and highlights below it move up one row
	 * before the removal is recorded.
	 */
	public void removeRow(int row) {
		if (this.isInitialized()) {
			this.getTkTable().removeRow(row);
		} else {
			this.rows.remove(row);
			if (this.sortColumn != -1) {
				this.updateSortIndices();
			}
			this.cellDecorations = this.shiftDecorations(this.cellDecorations, row);
			this.highlightedCells = this.shiftCells(this.highlightedCells, row);
			synchronized (this.pendingCommand) {
				boolean collectionInProgress = this.pendingCommand[0] != null && !this.pendingCommand[0].isCancelled();
				if (collectionInProgress || this.getRecorder().isCollecting()) {
					this.recordTableChange(new TableChange(TableChange.Type.REMOVE, null, row));
				} else {
					this.recordChange(RecorderDisplayTableChangeCommand.RecordingType.REMOVE_ROW, row, null, null);
				}
			}

		}
	}

	/**
	 * Regroups by column, hands each column's row-to-value map to ArrayUtil.removeKeysAndShift
	 * with the removed row, and rebuilds cells from the rows that remain. Entries in columns at or
	 * beyond getColumnCount are dropped. An empty map is returned as the same instance.
	 */
	private <T> Map<CsTableCell, T> shiftDecorations(Map<CsTableCell, T> decorations, int removedRow) {
		if (decorations.size() == 0) {
			return decorations;
		} else {
			Map<CsTableCell, T> newCellDeco = new HashMap<CsTableCell, T>();

			for (int col = 0; col < this.getColumnCount(); ++col) {
				int finalCol = col;
				Map<Integer, T> decoColumn = decorations.entrySet().stream().filter(e -> e.getKey().column == finalCol)
					.collect(Collectors.toMap(e -> e.getKey().row, Entry::getValue));
				if (decoColumn.size() == 0) {
					continue;
				}

				ArrayUtil.removeKeysAndShift(decoColumn, new int[]{removedRow});

				for (Entry<Integer, T> e : decoColumn.entrySet()) {
					newCellDeco.put(new CsTableCell(e.getKey(), col), e.getValue());
				}
			}

			return newCellDeco;
		}
	}

	/**
	 * For each column, drops the removed row and moves every row above it down by one; for
	 * example, removedRow 2 and rows {1,2,4} give {1,3}. An empty set is returned as the same
	 * instance.
	 */
	private Set<CsTableCell> shiftCells(Set<CsTableCell> cells, int removedRow) {
		if (cells.size() == 0) {
			return cells;
		} else {
			Set<CsTableCell> newCells = new HashSet<CsTableCell>();

			for (int col = 0; col < this.getColumnCount(); ++col) {
				int finalCol = col;
				Set<Integer> cellsInColumn = cells.stream().filter((e) -> {
					return e.column == finalCol;
				}).map((e) -> {
					return e.row;
				}).collect(Collectors.toSet());
				if (cellsInColumn.size() == 0) {
					continue;
				}

				Integer[] sortedRows = cellsInColumn.toArray(new Integer[0]);
				// Ascending order lets each row be decremented after the row below it has already
				// moved or been removed. With rows {3,4} and removedRow 2, 3 becomes 2 before 4
				// becomes 3, so no two rows collide.
				Arrays.sort(sortedRows);
				boolean lowRowRemoved = false;
				Integer[] rowArray = sortedRows;
				int rowCount = sortedRows.length;

				for (int i = 0; i < rowCount; ++i) {
					Integer row = rowArray[i];
					boolean removeRow = false;
					// Any row at or above removedRow starts the shift, even when removedRow itself
					// has no entry in this column.
					if (row >= removedRow) {
						removeRow = removedRow == row;
						lowRowRemoved = true;
					}

					if (removeRow) {
						cellsInColumn.remove(row);
					} else if (lowRowRemoved) {
						cellsInColumn.remove(row);
						cellsInColumn.add(row - 1);
					}
				}

				Iterator<Integer> rowIter = cellsInColumn.iterator();

				while (rowIter.hasNext()) {
					int cellRow = rowIter.next();
					newCells.add(new CsTableCell(cellRow, col));
				}
			}

			return newCells;
		}
	}

	public void scrollToRow(int row) {
		if (this.isInitialized()) {
			this.getTkTable().scrollToRow(row);
		} else {
			// The same choice as in setRow: join or start a collection, or record a plain
			// SCROLL_TO_ROW command.
			synchronized (this.pendingCommand) {
				boolean collectionInProgress = this.pendingCommand[0] != null && !this.pendingCommand[0].isCancelled();
				if (collectionInProgress || this.getRecorder().isCollecting()) {
					this.recordTableChange(new TableChange(TableChange.Type.SCROLL, null, row));
				} else {
					this.recordChange(RecorderDisplayTableChangeCommand.RecordingType.SCROLL_TO_ROW, row, null, null);
				}
			}
		}

	}

	/**
	 * Without a peer it empties rows, decorations, highlights and the sort lists but keeps
	 * sortColumn and sortingOrder, then records an empty VALUE. The selection is left as it was.
	 */
	public void clear() {
		if (this.isInitialized()) {
			this.getTkTable().clear();
		} else {
			this.rows.clear();
			this.cellDecorations.clear();
			this.highlightedCells.clear();
			if (this.sortColumn != -1) {
				this.sortedIndices.clear();
				this.inverseIndices.clear();
			}

			this.recordChange(RecorderDisplayTableChangeCommand.RecordingType.VALUE, -1, null, new String[0][]);
		}

	}

	public String[] getHeaders() {
		return this.isInitialized() ? this.getTkTable().getHeaders() : this.headers;
	}

	public ColumnTypes[] getColumnTypes() {
		return this.isInitialized() ? this.getTkTable().getColumnTypes() : this.columnTypes;
	}

	public int getFocusRow() {
		// -1 when there is no peer.
		return this.isInitialized() ? this.getTkTable().getFocusRow() : -1;
	}

	public int getFirstSelectedRow() {
		if (this.isInitialized()) {
			return this.getTkTable().getFirstSelectedRow();
		}
		// -1 for an empty cached selection.
		return this.selectedRows.length > 0 ? this.selectedRows[0] : -1;
	}

	public int[] getSelectedRows() {
		return this.isInitialized() ? this.getTkTable().getSelectedRows() : this.selectedRows;
	}

	public boolean isSelectable() {
		return this.selectable;
	}

	public int[] getColumnWidths() {
		// Returns the shared array itself, so callers can change the widths.
		return this.columnWidths;
	}

	/**
	 * Columns past the end are ignored, but a negative column throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setColumnWidth(int column, int columnWidth) {
		if (column < this.columnWidths.length) {
			this.columnWidths[column] = columnWidth;
		}
	}

	/**
	 * Records the header click, with a one-based column, before the sortable check, so clicks are
	 * recorded even when sorting is off. A new column starts ascending, and a repeated column
	 * moves to TableSortingOrder.next. After resorting it records the values in view order, the
	 * sorting code, and the decorations whose view position changed.
	 */
	public void sortByColumn(int column) {

		// Record the header click before sorting
		this.recordCommand(new RecorderDisplayTableChangeCommand(this.getModelTag(), this.getFormTag(),
			this.getTag(), this.getPathTag(), RecorderDisplayTableChangeCommand.RecordingType.CLICK_COLUMN_HEADER, column + 1), true, false);

		if (!this.sortable) {
			return;
		}
		if (column < 0 || column >= this.getColumnCount()) {
			throw new RuntimeException("Column with illegal index set as sorting column.");
		}

		// Decorations keyed by view row before sorting
		Map<CsTableCell, CellDecoration> cellDecoFirst = cellDecorations.entrySet().stream().collect(Collectors.toMap(
			e -> new CsTableCell(this.toViewRow(e.getKey().row), e.getKey().column),
			e -> e.getValue()));

		if (this.sortColumn != column) {
			this.sortingOrder = TableSortingOrder.ASCENDING;
		} else {
			this.sortingOrder = TableSortingOrder.next(this.sortingOrder);
		}

		this.sortColumn = column;

		// May reset sorting to NONE, for example when there are no rows, in which case the
		// recorded values stay in model order.
		this.updateSortIndices();

		this.recordChange(RecorderDisplayTableChangeCommand.RecordingType.VALUE, -1, null, (String[][]) this.applySorting((Object[]) this.getValues()));
		this.recordSimpleChange(RecorderDisplayTableChangeCommand.RecordingType.SORTING, this.getSortingCode());

		// Decorations keyed by view row after sorting
		if (!this.areEventsSuspended()) {
			Map<CsTableCell, CellDecoration> cellDecoSecond = cellDecorations.entrySet().stream().collect(Collectors.toMap(
				e -> new CsTableCell(this.toViewRow(e.getKey().row), e.getKey().column),
				e -> e.getValue()));
			Map<CsTableCell, CellDecoration> changedDecos = new HashMap<CsTableCell, CellDecoration>();
			// Both directions are needed: the first pass finds cells that lost or changed a
			// decoration at their view position, and the second finds cells that gained one.
			diffDecorations(cellDecoFirst, cellDecoSecond, changedDecos, false);
			diffDecorations(cellDecoSecond, cellDecoFirst, changedDecos, true);
			if (changedDecos.size() > 0) {
				this.getRecorder().record(new RecorderDisplayTableChangeCommand(this.getModelTag(), this.getFormTag(),
					this.getTag(), this.getPathTag(), changedDecos));
			}
		}
	}

	/**
	 * Puts into changed, under each key of one whose decoration differs from two's, a decoration
	 * with flags 1 for foreground, 2 for tooltip and 4 for font style. Values always come from the
	 * post-sort map: two in the forward pass, with an all-null decoration when the cell has none
	 * there, or one in the reverse pass. For example, view cell (0,1) red before and undecorated
	 * after yields an all-null decoration with flag 1.
	 */
	private void diffDecorations(
		Map<CsTableCell, CellDecoration> one,
		Map<CsTableCell, CellDecoration> two,
		Map<CsTableCell, CellDecoration> changed,
		boolean reversePriority) {

		for (Entry<CsTableCell, CellDecoration> e : one.entrySet()) {
			CellDecoration d2 = two.get(e.getKey());
			if (!Objects.equals(e.getValue(), d2)) {
				int flags = 0;
				if (!Objects.equals(e.getValue().tooltip, d2 != null ? d2.tooltip : null)) {
					flags |= 2;
				}
				if (!Objects.equals(e.getValue().foreground, d2 != null ? d2.foreground : null)) {
					flags |= 1;
				}
				if (!Objects.equals(e.getValue().fontStyle, d2 != null ? d2.fontStyle : null)) {
					flags |= 4;
				}
				CellDecoration priority;
				if (reversePriority) {
					priority = e.getValue();
				} else if (d2 != null) {
					priority = d2;
				} else {
					priority = new CellDecoration(null, null, null);
				}
				CellDecoration cd = new CellDecoration(priority.tooltip, priority.foreground, priority.fontStyle, flags);
				changed.put(e.getKey(), cd);
			}
		}

	}

	/**
	 * Combines sortColumn and sortingOrder through TableSortingOrder.toSortingCode.
	 */
	public int getSortingCode() {
		return TableSortingOrder.toSortingCode(this.sortColumn, this.sortingOrder);
	}

	/**
	 * Only with a peer: it stores the column and order and passes the order's ordinal to the
	 * toolkit, without rebuilding the local indices.
	 */
	public void setSorting(int sortColumn, TableSortingOrder sortingOrder) {
		if (!this.isInitialized()) {
			throw new RuntimeException("The setSorting method of the display table is a client side only function.");
		}
		this.sortColumn = sortColumn;
		this.sortingOrder = sortingOrder;
		this.getTkTable().setSortColumn2(sortColumn, sortingOrder.ordinal());
	}

	/**
	 * NONE clears both mappings. Otherwise it needs at least one row whose first array is
	 * non-empty, and falls back to NONE when that is missing.
	 */
	private void updateSortIndices() {
		if (this.sortingOrder == TableSortingOrder.NONE) {
			this.sortColumn = -1;
			this.sortedIndices = null;
			this.inverseIndices = null;
		} else {
			if (this.rows != null && this.rows.size() > 0 && this.rows.get(0).length > 0) {
				String[] columnValues = ArrayUtil.getColumn(this.rows, this.sortColumn);
				if (this.columnComparators != null && this.columnComparators.get(this.sortColumn) != null) {
					this.sortedIndices = FlStringUtil.getSortedIndices(columnValues, this.columnComparators.get(this.sortColumn));
				} else {
					this.sortedIndices = FlStringUtil.getSortedIndices(columnValues);
				}

				// Descending order reverses the ascending indices by inserting each at the front;
				// [1,0,2] becomes [2,0,1].
				if (this.sortingOrder == TableSortingOrder.DESCENDING) {
					List<Integer> descendingIndices = new ArrayList<Integer>();
					Iterator<Integer> indexIter = this.sortedIndices.iterator();

					while (indexIter.hasNext()) {
						Integer index = indexIter.next();
						descendingIndices.add(0, index);
					}

					this.sortedIndices = descendingIndices;
				}

				Integer[] arr = new Integer[this.sortedIndices.size()];

				// Inverts the mapping: for sortedIndices [2,0,1] it sets arr[2]=0, arr[0]=1 and
				// arr[1]=2, giving inverseIndices [1,2,0].
				for (int i = 0; i < this.sortedIndices.size(); ++i) {
					arr[this.sortedIndices.get(i)] = i;
				}

				this.inverseIndices = new ArrayList<>();
				Collections.addAll(this.inverseIndices, arr);
			} else {
				this.sortingOrder = TableSortingOrder.NONE;
				this.sortColumn = -1;
				this.sortedIndices = null;
				this.inverseIndices = null;
			}
		}
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public Object getUserData() {
		return this.userData;
	}

	/**
	 * Reads from the peer or the local buffers. Without fullTable only the selected rows are
	 * copied, taken by index from that data. With fullTable every row is copied in view order
	 * through applySorting. Headers that are missing or all null or empty are passed to
	 * TableTextFormatter as null.
	 */
	public void copyToClipboard(boolean fullTable, boolean withHeaders) {
		String[] headers = null;
		String[][] rows;
		int[] selectedRows;
		if (this.isInitialized()) {
			if (withHeaders) {
				headers = this.getTkTable().getHeaders();
			}

			rows = this.getTkTable().getValues();
			selectedRows = this.getTkTable().getSelectedRows();
		} else {
			ArrayList<String[]> allRows = new ArrayList<String[]>(this.rows);
			if (withHeaders) {
				headers = this.headers;
			}

			rows = ArrayUtil.copyToMatrix(allRows, String.class);
			selectedRows = this.selectedRows;
		}

		String[][] rowsToCopy;
		if (!fullTable) {
			rowsToCopy = new String[selectedRows.length][];

			for (int i = 0; i < rowsToCopy.length; ++i) {
				rowsToCopy[i] = rows[selectedRows[i]];
			}
		} else {
			rowsToCopy = (String[][]) this.applySorting((Object[]) rows);
		}

		// Without headers only TEXT columns are kept; for types [TEXT, IMAGE, TEXT] the row
		// [a,x,b] becomes [a,b].
		if (!withHeaders) {
			boolean[] textColumn = new boolean[this.columnTypes.length];

			for (int i = 0; i < this.columnTypes.length; ++i) {
				textColumn[i] = this.columnTypes[i] == ColumnTypes.TEXT;
			}

			int i;
			if (headers != null) {
				FlStringList newHeaders = new FlStringList();

				for (i = 0; i < headers.length; ++i) {
					if (textColumn[i]) {
						newHeaders.add(headers[i]);
					}
				}

				headers = newHeaders.toArray();
			}

			for (i = 0; i < rowsToCopy.length; ++i) {
				FlStringList newRow = new FlStringList();

				for (int j = 0; j < rowsToCopy[i].length; ++j) {
					if (textColumn[j]) {
						newRow.add(rowsToCopy[i][j]);
					}
				}

				rowsToCopy[i] = newRow.toArray();
			}
		}

		boolean headersExist = headers != null && Arrays.stream(headers).anyMatch((s) -> {
			return s != null && !s.isEmpty();
		});
		if (!headersExist) {
			headers = null;
		}

		String clipBoardText = TableTextFormatter.format(headers, rowsToCopy);
		CsClipBoard.getInstance().writeText(clipBoardText);
	}

	/**
	 * row is a view row and is mapped to a model row only when sorting is active and row lies
	 * within the table. Any index outside the table, or a column past the end of that row, writes
	 * nothing.
	 */
	public void copyCell(int row, int col) {
		// The incoming row is a view row and is mapped to a model row when it lies within the table.
		if (this.sortColumn != -1 && row >= 0 && row < this.getRowCount()) {
			row = this.toModelRow(row);
		}

		if (row < 0 || row >= this.getRowCount()) {
			return;
		}
		if (col < 0 || col >= this.getColumnCount()) {
			return;
		}

		String[] rowStrings;
		if (this.isInitialized()) {
			rowStrings = this.getTkTable().getValues()[row];
		} else {
			rowStrings = this.rows.get(row);
		}

		if (col >= rowStrings.length) {
			return;
		}
		CsClipBoard.getInstance().writeText(rowStrings[col]);
	}

	/**
	 * An invalid column writes a single newline; a row shorter than the column stops the copy
	 * without writing anything. Values are copied in view order when sorting is active.
	 */
	public void copyColumn(int column, boolean withHeaders) {
		if (column < 0 || column >= this.getColumnCount()) {
			CsClipBoard.getInstance().writeText("\n");
			return;
		}

		String[] headers;
		String[][] rows;
		if (this.isInitialized()) {
			headers = this.getTkTable().getHeaders();
			rows = this.getTkTable().getValues();
		} else {
			ArrayList<String[]> allRows = new ArrayList<String[]>(this.rows);
			headers = this.headers;
			rows = ArrayUtil.copyToMatrix(allRows, String.class);
		}

		String[] headers2 = withHeaders ? new String[]{headers[column]} : null;
		String[][] rows2 = new String[rows.length][1];

		for (int i = 0; i < rows.length; ++i) {
			if (column >= rows[i].length) {
				return;
			}

			rows2[i] = new String[]{rows[i][column]};
		}

		if (this.sortColumn != -1) {
			rows2 = (String[][]) this.applySorting((Object[]) rows2);
		}

		if (headers2 != null && headers2.length == 0) {
			headers2 = null;
		}

		String clipBoardText = TableTextFormatter.format(headers2, rows2);
		CsClipBoard.getInstance().writeText(clipBoardText);
	}

	/**
	 * Has no effect without a peer.
	 */
	public void selectAll() {
		if (this.isInitialized()) {
			this.getTkTable().selectAll();
		}

	}

	/**
	 * The first stroke selects all rows only in a selectable table; the second copies the selected
	 * rows without headers.
	 */
	@Override
	public void keyPressed(CsKeyEvent keyEvent) {
		int keyCode = keyEvent.getKeyCode();
		if (keyCode == (CsKeyStroke.ACCEL | 65)) {
			if (this.selectable) {
				this.selectAll();
			}
		} else if (keyCode == (CsKeyStroke.ACCEL | 67)) {
			this.copyToClipboard(false, false);
		}

	}

	@Override
	public void keyReleased(CsKeyEvent keyEvent) {
	}

	@Override
	public int[] getKeyStrokesToListenTo() {
		return new int[]{CsKeyStroke.ACCEL | 65, CsKeyStroke.ACCEL | 67};
	}

	@Override
	public int[] getKeyStrokesToBeConsumed() {
		// No stroke is consumed.
		return new int[0];
	}

	/**
	 * Listeners are notified in both modes, but the empty selection is recorded only without a
	 * peer.
	 */
	public void clearSelection() {
		if (this.isInitialized()) {
			this.getTkTable().clearSelection();
		}

		this.selectedRows = new int[0];
		this.fireSelectionChanged();
		if (!this.isInitialized()) {
			this.recordSelection(this.selectedRows);
		}

	}

	/**
	 * The given array is kept without copying, and listeners get it as it is; without a peer it is
	 * recorded as model rows turned into view rows.
	 */
	public void setSelectedRows(int[] rows) {
		if (this.isInitialized()) {
			this.getTkTable().setSelectedRows(rows);
		}

		this.selectedRows = rows;
		this.fireSelectionChanged();
		if (!this.isInitialized()) {
			this.recordSelection(this.selectedRows);
		}

	}

	/**
	 * Duplicates are allowed, and each registration is notified separately.
	 */
	public void addListener(ICsDisplayTableListener listener) {
		if (listener == null) {
			throw new NullPointerException("A display table listener must not be null");
		}
		this.listeners.add(listener);
	}

	/**
	 * Only TEXT columns are kept by copyToClipboard when headers are left out.
	 */
	public static enum ColumnTypes {
		TEXT,
		TEXT_HEADER,
		IMAGE
	}

	/**
	 * A model cell, its color, and whether the cell keeps its color when the widget foreground
	 * changes.
	 */
	public static class CellForeground {
		public final CsTableCell cell;
		public final ColorValue color;
		public final boolean highlighted;

		public CellForeground(ColorValue color, int row, int column, boolean highlighted) {
			this(color, new CsTableCell(row, column), highlighted);
		}

		public CellForeground(ColorValue color, CsTableCell cell, boolean highlighted) {
			this.cell = cell;
			this.color = color;
			this.highlighted = highlighted;
		}
	}

	/**
	 * The text is localized by setToolTips before it is stored.
	 */
	public static class CellToolTip {
		public final CsTableCell cell;
		public final String tooltip;

		public CellToolTip(String tooltip, int row, int column) {
			this(tooltip, new CsTableCell(row, column));
		}

		public CellToolTip(String tooltip, CsTableCell cell) {
			this.cell = cell;
			this.tooltip = tooltip;
		}
	}

	/**
	 * A style of 0 clears the cell's font style.
	 */
	public static class CellFontStyle {
		public final CsTableCell cell;
		public final int style;

		public CellFontStyle(int style, int row, int column) {
			this(style, new CsTableCell(row, column));
		}

		public CellFontStyle(int style, CsTableCell cell) {
			this.cell = cell;
			this.style = style;
		}
	}

	/**
	 * Serves two roles: stored per-cell state, with flags 0, and recorded changes, whose flags
	 * mark which attributes changed. equals ignores flags, and hashCode throws, so instances may
	 * be map values but never keys or set members.
	 */
	public static class CellDecoration {
		private static final int FOREGROUND_FLAG = 1;
		private static final int TOOLTIP_FLAG = 2;
		private static final int FONT_FLAG = 4;
		private String tooltip;
		private ColorValue foreground;
		private Integer fontStyle;
		private int flags;

		CellDecoration(String tooltip, ColorValue foreground, Integer fontStyle) {
			this(tooltip, foreground, fontStyle, 0);
		}

		CellDecoration(String tooltip, ColorValue foreground, Integer fontStyle, int flags) {
			this.tooltip = tooltip;
			this.foreground = foreground;
			this.fontStyle = fontStyle;
			this.flags = flags;
		}

		public void setTooltip(String tooltip) {
			this.tooltip = tooltip;
		}

		public String getTooltip() {
			return this.tooltip;
		}

		public void setForeground(ColorValue foreground) {
			this.foreground = foreground;
		}

		public ColorValue getForeground() {
			return this.foreground;
		}

		public void setFontStyle(Integer fontStyle) {
			this.fontStyle = fontStyle;
		}

		public Integer getFontStyle() {
			return this.fontStyle;
		}

		/**
		 * Ignores flags and looks only at the three attributes.
		 */
		boolean isEmpty() {
			return this.tooltip == null && this.foreground == null && this.fontStyle == null;
		}

		/**
		 * Bit 2, the same value as TOOLTIP_FLAG.
		 */
		public boolean hasTooltip() {
			return (this.flags & 2) > 0;
		}

		/**
		 * Bit 1, the same value as FOREGROUND_FLAG.
		 */
		public boolean hasForeground() {
			return (this.flags & 1) > 0;
		}

		/**
		 * Bit 4, the same value as FONT_FLAG.
		 */
		public boolean hasFontStyle() {
			return (this.flags & 4) > 0;
		}

		@Override
		public boolean equals(Object other) {
			if (!(other instanceof CellDecoration)) {
				return false;
			} else {
				CellDecoration cd = (CellDecoration) other;
				return Objects.equals(this.tooltip, cd.tooltip)
					&& Objects.equals(this.foreground, cd.foreground)
					&& Objects.equals(this.fontStyle, cd.fontStyle);
			}
		}

		@Override
		public int hashCode() {
			throw new UnsupportedOperationException("Implement hashCode() if needed");
		}
	}

	/**
	 * One queued change for recordTableChange: row changes carry values and a row, and decoration
	 * changes carry a view-keyed map.
	 */
	private static class TableChange {
		private Type type;
		private String[] values;
		private int row;
		private Map<CsTableCell, CellDecoration> decorations;

		private TableChange(Type type, String[] values, int row) {
			this.type = type;
			// Values go through FlStringUtil.copy before they are kept.
			this.values = FlStringUtil.copy(values);
			this.row = row;
		}

		public TableChange(Type type, Map<CsTableCell, CellDecoration> decorations) {
			this.type = type;
			// The decoration map is kept as passed.
			this.decorations = decorations;
		}

		private enum Type {
			ADD,
			SET,
			REMOVE,
			SCROLL,
			DECORATION
		}
	}
}
