/*
 * Binds a table control to one array or matrix property, and optionally to further properties in
 * propertyMap whose columns are placed by column groups. The control is built once, in getWidget,
 * with its columns made from the property's table annotations. populateTable then fills it through
 * buildTableValues and keeps a colour, flag and message for each cell in cellStatus, keyed by
 * "row,col". A cell edit goes through onCellEdited and applyCellEdit, which write the value into
 * its property with validateCell and recolour the cells. Row actions (add, delete, move, clear,
 * load) change the properties inside modelQueue.runWithAction and then bring the table's rows and
 * cellStatus into line. The updating flag is set around these writes; while it is set,
 * populateTable returns at once unless forceRefresh is also set.
 */
package com.zentaria.propwidgets;

import com.zentaria.graphics.CsSystemColor;
import com.zentaria.nativeutil.constants.evaluation.EvaluationResult;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.properties.KeyedPropertyCheck;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyAnnotations;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.nativeutil.properties.PropertyCheck;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.classes.exprparser.ExprParser;
import com.zentaria.util.exceptions.CsParserException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlNumberUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.NumberParser;
import com.zentaria.util.methods.TableUtil;
import com.zentaria.widgets.CsCheckColumn;
import com.zentaria.widgets.CsChoiceColumn;
import com.zentaria.widgets.CsImageColumn;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTableColumn;
import com.zentaria.widgets.CsTableDecorationData;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.CsTextAutoCompleteColumn;
import com.zentaria.widgets.CsTextColumn;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.IWindow;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsTableAdapter;
import com.zentaria.widgets.events.CsTableChangeEvent;
import com.zentaria.widgets.events.CsTableSelectionEvent;
import com.zentaria.widgets.events.ICsTableListener;
import com.zentaria.widgets.internal.CsPlugin;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;
import com.zentaria.widgets.recorder.RecorderTableCommand;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The widget registers itself as its own RowMoveListener in each constructor, so every
 * setCellStatus call repaints the cell. As CsTableDecorationData it answers the table's questions
 * about cell colour and error text from cellStatus.
 */
public class PropTableWidget extends PropWidgetBase implements RowMoveListener, CsTableDecorationData
{
	/**
	 * Null until getWidget builds the control. Most methods below dereference it without a check,
	 * so they need getWidget to have run first.
	 */
	protected CsTable table = null;
	private final boolean selectable;
	private final boolean multiSelect;
	private final boolean compact;
	/**
	 * Read from the table info in reloadTableInfo. When true, the table's last row is an empty
	 * entry row with no property data behind it, and the delete, move and export code all leave
	 * that row out.
	 */
	private boolean hasAppendRow;
	/**
	 * The column whose empty value on the last row stops needsNewRow from asking for another
	 * append row, and which marks a row as empty in getExportData. A value of -1 means no such
	 * column.
	 */
	private int emptyCheckColumn = -1;
	/**
	 * True only while doAddRow runs, so that needsNewRow reports false and no append row is made
	 * halfway through an add.
	 */
	private boolean adding = false;
	/**
	 * Per-column flags read in reloadTableInfo. A name in such a column must pass
	 * validateUniqueName: it must be a variable name, unless the property's own check applies, and
	 * it must not repeat within the column.
	 */
	protected boolean[] uniqueColumns;
	/**
	 * Reserved names per column, refreshed on each applyToWidget. They count as names already
	 * taken: populateTable seeds its uniqueness cache with them, and applyCellEdit checks against
	 * them.
	 */
	protected PropAnnotationInfo.NameList[] columnChoices;
	
	/**
	 * Maps each column to the sorted set of rows flagged with a duplicate name. It is null when
	 * there are none: populateTable resets it, validateUniqueName removes entries and drops the
	 * map once it is empty, and deleteRows shifts the row numbers.
	 */
	protected Map<Integer, Set<Integer>> duplicateRows;
	/**
	 * Guards refreshDependentCells, which calls applyCellEdit, which in turn calls
	 * refreshDependentCells again; without it the re-check of duplicate rows would recurse.
	 */
	private boolean reentrant = false;
	
	protected boolean autoComplete;
	
	/**
	 * Columns whose text must parse with NumberParser. populateTable marks a failing cell red.
	 * applyCellEdit marks it invalid but still stores the value.
	 */
	protected boolean[] parseColumns;
	/**
	 * Columns from which spaces are removed before parsing. populateTable removes plain spaces.
	 * applyCellEdit removes whitespace outside strings and stores the stripped text.
	 */
	private boolean[] stripSpaces;
	
	/**
	 * The evaluated-column flags. For each flagged column j, updateCellDisplay writes a computed
	 * display into table column columnIndexMap[j], and those target columns are hidden from
	 * imports and exports.
	 */
	protected boolean[] selectedFlags;
	/**
	 * A copy of the annotated width weights. populateTable compares the current annotation against
	 * it and resizes the columns only when the two differ.
	 */
	protected int[] columnWidths;
	/**
	 * The evaluation targets: for an evaluated column j, the table column that shows its result.
	 * getSelectedColumns lists these targets.
	 */
	protected int[] columnIndexMap;
	/**
	 * Set while this widget writes to its properties or refills the table. populateTable returns
	 * at once while it is set, unless forceRefresh is also set, so a refill asked for in the
	 * middle of one of these writes is dropped.
	 */
	protected boolean updating = false;
	/**
	 * Set only by refreshTable and updateCellChoices, for the length of their call. It lets
	 * populateTable run even while updating is set.
	 */
	private boolean forceRefresh;
	
	/**
	 * True while moveUp or moveDown moves rows in the properties; it is reset in a finally block.
	 */
	protected boolean movingRow = false;
	/**
	 * Editable columns. Only these consult the cell-disabled provider, and applyCellEdit refreshes
	 * the non-editable columns that are not evaluation targets from the properties after each
	 * edit.
	 */
	protected boolean[] editableColumns;
	protected boolean[] readOnlyColumns;
	protected boolean[] noSetFlags;
	/**
	 * When true, every cell edit ends with a full applyToWidget, so that checks that depend on
	 * other rows are run again.
	 */
	protected boolean recheckAfterSet;
	
	/**
	 * Maps a property name to the table columns that show its columns, in order. An entry of -1
	 * means that property column has no table column. The map is null when one property fills the
	 * whole table.
	 */
	private FlHashMap<String, int[]> columnGroups;
	// Per-column arrays that subclasses keep in step with the columns they add and remove.
	protected boolean[] columnTitles;
	protected boolean[] columnFlags;
	protected String[] columnValues;
	protected PropAnnotationInfo.ColumnFormat[] columnFormats;
	protected boolean[] columnWrapped;
	protected String[] columnAlignments;
	protected String[] columnTexts;
	protected boolean[] columnEditable;
	protected boolean[] columnSortable;
	protected boolean[] columnSortFlags;
	protected boolean[] columnResizable;
	// Restrictions on the values of columns, by column.
	protected Map<Integer, Set<String>> columnRestrictions;
	/**
	 * For each table column, the name of the property that owns it. initColumns builds it from
	 * columnGroups, and it stays null without groups; getPropertyForColumn reads it.
	 */
	private String[] groupNames;

	/**
	 * Per-cell status listeners, without duplicates, told after each status change and after each
	 * row shift or swap; the widget itself is always among them.
	 */
	private final List<RowMoveListener> rowListeners = new ArrayList<RowMoveListener>();
	/**
	 * Created on the first addColumnListener. It is told each column title that populateTable
	 * sets.
	 */
	private List<CellTextListener> columnListeners;
	/**
	 * Status of each cell that has one, keyed by cellKey. deleteRows shifts it, moveUp and
	 * moveDown swap it, and onPropertyUnbound clears it.
	 */
	private final HashMap<String,CellStatus> cellStatus = new HashMap<String,CellStatus>();
	/**
	 * Synchronizers whose refresh runs at the end of each populateTable.
	 */
	private final List<TableLabelSynchronizer> refreshListeners = new ArrayList<TableLabelSynchronizer>();
	
	/**
	 * The property context set by setSpan and reset to null by onPropertyUnbound. Row actions run
	 * through its runWithAction, and populateTable reads its property group for the cell-disabled
	 * provider.
	 */
	protected IPropertyContext modelQueue;
	// The scope in which the units of cell values are evaluated.
	protected String unitContext;
	/**
	 * An optional tool bar whose actions are enabled, updated and styled alongside the table's own
	 * actions.
	 */
	private PropToolBarWidget actionsHost = null;
	/**
	 * A listener added to the table once it is built; until then, it is only held here.
	 */
	private ICsTableListener tableListener = null;
	/** Whether the user may not edit the table's cells. */
	private boolean readOnly = false;
	/** Whether the table's rows are managed by the program (added and removed by its actions only). */
	private boolean managed = false;
	/**
	 * Name of an int property that holds the sort state, encoded by
	 * TableUtil.TableSortingOrder.toKey. A sort handler is installed only when this is set before
	 * getWidget runs.
	 */
	private String sortKey = null;
	/**
	 * Source of extra actions whose ids are not PropTableAction types; see createExtraActions.
	 */
	private CsActionManager actionManager = null;
	
	/**
	 * Needs a bound context: modelQueue is null before setSpan and after onPropertyUnbound.
	 */
	public PropertyGroup getPropertyGroup() {
		return modelQueue.getPropertyGroup();
	}
	
	public void setActionManager(CsActionManager mngr) {
		this.actionManager = mngr;
	}
	
	public void setActionsHost(PropToolBarWidget host) {
		this.actionsHost = host;
	}
	
	public PropToolBarWidget getActionsHost() {
		return actionsHost;
	}
	
	private IWindow window = null;
	private ITkWidgetFactory widgetFactory = null;
	
	/**
	 * The window and factory are handed to the LOAD, CLEAR_LOAD and SAVE actions in
	 * createTableActions, so they must be attached before the table's actions are made.
	 */
	public void attachWindow(IWindow win, ITkWidgetFactory wfac) {
		this.window = win;
		this.widgetFactory = wfac;
	}
	
	public PropTableWidget(String tag, boolean selectable, boolean multiSelect) {
		this(tag, selectable, multiSelect, false);
	}
	
	/**
	 * Adds the widget as its own row listener, so that setCellStatus and the row shifts reach
	 * updateCell and the table's cell styles follow cellStatus.
	 */
	public PropTableWidget(String tag, boolean selectable, boolean multiSelect, boolean compact) {
		super(tag);
		this.selectable = selectable;
		this.multiSelect = multiSelect;
		this.compact = compact;
		addCellListener(this);
	}

	public PropTableWidget(String tag, String[] names, boolean selectable, boolean multiSelect) {
		this(tag, names, selectable, multiSelect, false);
	}
	
	public PropTableWidget(String tag, String[] names, boolean selectable, boolean multiSelect, boolean compact) {
		super(tag, names);
		this.selectable = selectable;
		this.multiSelect = multiSelect;
		this.compact = compact;
		addCellListener(this);
	}

	/**
	 * Read only when getWidget builds the control; a key set later installs no sort handler.
	 */
	public void setSortKey(String pkey) {
		sortKey = pkey;
	}
		
	/**
	 * Builds the control on the first call and returns it on later ones. The order matters:
	 * listeners and the sort handler are in place before onWidgetCreated, and initColumns comes
	 * last, because it needs the table and adds the columns, actions and edit helper to it.
	 */
	@Override
	public CsWidget getWidget() {

		if (table == null) {
			// Whether cells can be edited at all is fixed here, when the control is constructed.
			table = new CsTable(getTag(), getProperty().getAnnotations().getTableInfo().isCellEditingEnabled());
			// The table is as wide and as high as its annotation asks, else as its cell of the panel makes it; its
			// columns share its width by their widths, which are relative weights.
			PropAnnotationInfo.TableInfo sizeInfo = getProperty().getAnnotations().getTableInfo();
			// A preferred size of 0 or less counts as unset and is passed on as -1, so a table
			// annotated with only a height of 200 gets setSize(-1, 200).
			if (sizeInfo.getPreferredWidth() > 0 || sizeInfo.getPreferredHeight() > 0) {
				table.setSize(sizeInfo.getPreferredWidth() > 0 ? sizeInfo.getPreferredWidth() : -1,
					sizeInfo.getPreferredHeight() > 0 ? sizeInfo.getPreferredHeight() : -1);
			}
			
			if (getSortEnabled()) {
				table.setSortable(true);
			}
			table.setSelectionMode(selectable, multiSelect);
			
			if (compact) {
				table.setCompact();
			}
			
			// Each committed cell edit is written to the property at once. With refresh-on-edit,
			// the whole table is then refilled.
			table.addTableListener(new CsTableAdapter() {

				@Override
				public void cellValueChanged(CsTableChangeEvent e) {
					onCellEdited(e.getCell().row, e.getCell().column);
					if (getProperty().getAnnotations().getTableInfo().isRefreshOnEdit()) {
						applyToWidget();
					}
				}
				
				@Override
				public void selectionChanged(CsTableSelectionEvent e) {
					// Selections are recorded with 1 added to each row and column index. A single
					// cell is recorded as a SELECT_CELL command, and a row selection with its rows
					// shifted by one. The last two arguments depend on whether the recorder is
					// recording a macro.
					if (getProperty().getAnnotations().getTableInfo().isRecordSelection()) {
						CsTableSelection selection = e.getSelection();
						if (!selection.isEmpty()) {
							CsWidget csTable = e.getWidget();
							boolean isMacroState = csTable.getRecorder().isRecording();
							if (selection.isCell()) {
								csTable.getRecorder().recordCommand(
										new RecorderTableCommand(csTable.getModelTag(), 
												csTable.getFormTag(), 
												csTable.getTag(), 
												csTable.getPathTag(), 
												RecorderTableCommand.RecordingType.SELECT_CELL, 
												selection.getSingleRow() + 1, 
												selection.getSingleColumn() + 1), 
												isMacroState, !isMacroState);
							} else {
								csTable.getRecorder().recordCommand(
										new RecorderTableCommand(csTable.getModelTag(),
												csTable.getFormTag(), 
												csTable.getTag(), 
												csTable.getPathTag(), 
												ArrayUtil.offset(selection.getRows(), 1)),
												isMacroState, !isMacroState);
							}
						}
					}
					
					// Runs after every selection change, recorded or not, because the enabled
					// state of actions such as delete and move depends on the selection.
					resetActions();
				}
			});
			
			registerWidget(table);

			table.initialize();

			if (sortKey!=null) {
				table.setSortedColumnHandler(new CsTable.ISortedColumnHandler() {

					@Override
					public void sortByColumn(int column,
							TableUtil.TableSortingOrder order) {
						// The column and order are packed into one int. The move-up and move-down
						// actions of both the tool bar and the table stay enabled only while this
						// key is 0 and the action reports itself available.
						int key = TableUtil.TableSortingOrder.toKey(column, order);
						
						if (actionsHost!=null) {
							CsActionManager actionMgr = actionsHost.getWidget().getActionManager();
							if (actionMgr.hasAction(new CsActionInfo(PropTableAction.Type.MOVEUP.getId()))) {
								PropTableAction act = (PropTableAction) actionMgr.getAction(PropTableAction.Type.MOVEUP.getId());
								act.setEnabled((key == 0 && act.isAvailable().booleanValue()));
							}
							if (actionMgr.hasAction(new CsActionInfo(PropTableAction.Type.MOVEDOWN.getId()))) {
								PropTableAction act = (PropTableAction) actionMgr.getAction(PropTableAction.Type.MOVEDOWN.getId());
								act.setEnabled((key == 0 && act.isAvailable().booleanValue()));
							}
						}
						if (table!=null) {
							CsActionManager actionMgr = table.getActionManager();
							if (actionMgr!=null) {
								if (actionMgr.hasAction(new CsActionInfo(PropTableAction.Type.MOVEUP.getId()))) {
									PropTableAction act = (PropTableAction) actionMgr.getAction(PropTableAction.Type.MOVEUP.getId());
									act.setEnabled((key == 0 && act.isAvailable().booleanValue()));
								}
								if (actionMgr.hasAction(new CsActionInfo(PropTableAction.Type.MOVEDOWN.getId()))) {
									PropTableAction act = (PropTableAction) actionMgr.getAction(PropTableAction.Type.MOVEDOWN.getId());
									act.setEnabled((key == 0 && act.isAvailable().booleanValue()));
								}
							}
						}

						// The property is written only when the key differs from its current
						// value, so re-applying the same sort does not change it. Without a
						// context, the sort is not stored.
						if (modelQueue!=null) {
							IPropertyWrapper sortVariable = modelQueue.getProperty(sortKey);
							if (sortVariable.getInt()!=key) {
								sortVariable.set(key);
							}
						}
					}

					@Override
					public int getSortColumn() {
						// Without a context, column 0 is reported; the order method reports NONE
						// in the same case.
						int retVal = 0;
						if (modelQueue!=null) {
							retVal = TableUtil.TableSortingOrder.fromKey(modelQueue.getProperty(sortKey).getInt()).getFirst();
						}
						return retVal;
					}

					@Override
					public TableUtil.TableSortingOrder getSortOrder() {
						if (modelQueue!=null) {
							return TableUtil.TableSortingOrder.fromKey(modelQueue.getProperty(sortKey).getInt()).getSecond();
						} else {
							return TableUtil.TableSortingOrder.NONE;
						}
					}

					@Override
					public boolean hasSorting() {
						// No sorting while an append row is wanted.
						return !needsNewRow();
					}
					
				});
			}

			if (tableListener != null) {
				table.addTableListener(tableListener);
			}
			// Taken only here, so setReadOnly has to be called before the table is built.
			if (readOnly) {
				table.setEditable(false);
			}

			onWidgetCreated();
			
			// Passing false makes the first build also create the actions, the menu and the
			// visible-row setting, which a rebuild from updateColumnTitles skips.
			initColumns(false);
		}

		return table;
	}

	/** Tells the listener (a form's event dispatcher) of the table's cell and selection events. */
	public void setEventDispatcher(ICsTableListener dispatcher) {
		this.tableListener = dispatcher;
		if (table != null) {
			table.addTableListener(dispatcher);
		}
	}

	/** Whether the user may not edit the table's cells; taken when the table is built. */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setManaged(boolean managed) {
		this.managed = managed;
	}

	public boolean isManaged() {
		return managed;
	}

	/** The index of the table's add row (its last row), or -1 when it has none. */
	public int getAddRow() {
		// Example: with an append row and 6 table rows, this returns 5. It returns -1 before the
		// table exists.
		return hasAppendRow && table != null ? table.getRowCount() - 1 : -1;
	}
	
	/**
	 * Recomputes the enabled state of every PropTableAction on the table and on the tool bar,
	 * except actions whose tags the table info excludes. It also updates the table's edit actions
	 * and sets every extension group inactive. It needs the table to exist.
	 */
	protected void resetActions() {
		Set<String> excluded = getProperty().getAnnotations().getTableInfo().getExcludedActions();
		
		if (table.getActionManager()!=null) {
			for(CsAction act : table.getActionManager().getActions()) {
				if (excluded==null || !excluded.contains(act.getTag())) {
					if (act instanceof PropTableAction) {
						((PropTableAction)act).updateEnabled();
					}
				}
			}
		}
		table.updateEditActions();
		if (extensions!=null) {
			for(ActionGroup x : extensions) {
				if (x!=null) {
					x.setActive(false);
				}
			}
		}
		if (actionsHost!=null) {
			for(CsAction act : actionsHost.getActions2()) {
				if (excluded==null || !excluded.contains(act.getTag())) {
					if (act instanceof PropTableAction) {
						((PropTableAction)act).updateEnabled();
					}
				}
			}
			actionsHost.updateToolBarVisibility();
		}		
	}

	/**
	 * Passes the property on to the tool bar, if there is one.
	 */
	public void refreshActions() {
		if (actionsHost!=null) {
			actionsHost.propagateProperty(getProperty());
		}
	}

	/**
	 * Hook for subclasses. It runs after the table is built and its listeners are attached, but
	 * before its columns exist.
	 */
	protected void onWidgetCreated() {
	}
	
	public void addCellListener(RowMoveListener l) {
		if (!rowListeners.contains(l)) {
			rowListeners.add(l);
		}
	}

	public void removeCellListener(RowMoveListener l) {
		rowListeners.remove(l);
	}

	public void addColumnListener(CellTextListener l) {
		if (this.columnListeners==null) {
			this.columnListeners = new ArrayList<CellTextListener>();
		}
		if (!this.columnListeners.contains(l)) {
			this.columnListeners.add(l);
		}
	}

	public void removeColumnListener(CellTextListener l) {
		if (this.columnListeners!=null) {
			this.columnListeners.remove(l);
		}
	}

	void addRefreshListener(TableLabelSynchronizer l) {
		if (!refreshListeners.contains(l)) {
			refreshListeners.add(l);
		}
	}
	public void removeRefreshListener(TableLabelSynchronizer l) {
		refreshListeners.remove(l);
	}
	
	/**
	 * Without groups, every column belongs to the main property. With groups, a column belongs to
	 * the property named in groupNames; the group named by getSelection() maps to the main
	 * property. For example, if groupNames[2] is "b" and the selection is "a", column 2 is read
	 * from propertyMap.get("b").
	 */
	private PropertyBinding getPropertyForColumn(int col) {
		if (groupNames==null) {
			return getProperty();
		} else {
			String groupName = groupNames[col];
			if (getSelection().equals(groupName)) {
				return getProperty();
			} else {
				return propertyMap.get(groupName);
			}
		}
	}
		
	/**
	 * Reloads the reserved names, applies the read-only state and style to the tool bar, and
	 * refills the table from row 0, so that every row's names are checked. After that it applies
	 * the annotations and the style to the table itself.
	 */
	@Override
	protected void applyToWidget() {
		
		if (getProperty()!=null) {
			PropertyAnnotations info = getProperty().getAnnotations();
			columnChoices = info.getTableInfo().getReservedNames();
			
			if (actionsHost!=null) {
				if (info.hasReadOnlyState()) {
					actionsHost.getWidget().setEditable(!info.isReadOnly());
				}
				applyStyleTo(actionsHost.getWidget());
			}
			populateTable(0);
		}
		
		updateWidget();
		applyStyleTo(table);
	}

	@Override
	public void updateWidget() {
		applyAnnotations(table);
	}
	
	/**
	 * Called with the number of columns the table has and the number of titles it needs. A change
	 * in the number of titles rebuilds all columns. With reinit true, initColumns skips the actions
	 * and the visible-row setup.
	 */
	protected void updateColumnTitles(int titlesCount, int expectedTitlesCount) {
		// Any change in the number of titles removes every column, last first, and then rebuilds
		// them all.
		if (titlesCount != expectedTitlesCount) {
			while(table.getColumnCount() > 0) {
				table.removeColumn(table.getColumnCount()-1);
			}
			initColumns(true);
		}
	}

	/** Sets the header cell of column ci, in header row ri, to the column's annotated title. */
	protected void setHeaderCell(int ri, int ci) {
		table.getColumn(ci).setTitle(getProperty().getAnnotations().getTableInfo().getColumnTitles()[ci]);
	}

	/** Called after the table's values have been stored in the properties. */
	protected void afterStore() {
	}

	/** Ends the edit of a cell, so that the table's values can be changed. */
	protected void prepareEdit() {
		table.commitEdits();
	}

	/** Fills the table from the properties again, also while this widget is updating them. */
	protected void refreshTable() {
		// The finally block resets the flag even when the refill throws, so later refills are not
		// forced by mistake.
		forceRefresh = true;
		try {
			applyToWidget();
		} finally {
			forceRefresh = false;
		}
	}

	/**
	 * Refills the whole table from the properties and recomputes each cell's status. Rows before
	 * startRow have their unique names added to the cache without being checked, so they count as
	 * taken but are never flagged. Rows from startRow on are checked, so a load marks only the
	 * clashes it brings in.
	 */
	private void populateTable(int startRow) {
		
		if (updating && !forceRefresh) {
			return;
		}
		
		// Duplicate marks are rebuilt from scratch by the checks below.
		duplicateRows = null;
		
		// The selection is taken before clearSelection, so that it can be restored, within the new
		// bounds, once the refill ends.
		CsTableSelection sel = table.getSelection();
		
		try {
			updating = true;
			
			table.beginUpdate();
			
			table.clearSelection();
			PropertyBinding property = getProperty();
			PropAnnotationInfo.TableInfo info = property.getAnnotations().getTableInfo();
			String[] colTitles = info.getColumnTitles();
			
			int nColumnsReqd = colTitles.length;
			updateColumnTitles(table.getColumnCount(), nColumnsReqd);
			for (int i = 0; i < colTitles.length; i++) {
				if (colTitles[i] != null) {
					setHeaderCell(0, i);
					if (columnListeners!=null) {
						for(CellTextListener x : columnListeners) {
							x.onCellTextChanged(i, colTitles[i]);
						}
					}
				}
			}
			
			table.setHeaderVisible(info.isHeaderVisible());
			
			int[] aligns = info.getColumnAlignments();
			for (int i = 0; i < aligns.length; i++) {
				table.getColumn(i).setAlignment(aligns[i]);
			}
			
			int [] widths = info.getColumnWidths();
			
			// Example: weights {1,1,2} on a width of 400 give nPercent 4, then columns of 100 and
			// 100, and the last column gets the remaining 200. With weights {1,1,1} on a width of
			// 100, the columns are 33 and 33, and the last one takes 34, so rounding never leaves
			// a gap.
			if (!Arrays.equals(widths, columnWidths)) {
				boolean[] resizeFlags = info.getResizableColumns();
				boolean[] movableFlags = info.getMovableColumns();
				int tableWidth = table.getAvailableWidth();
				int nPercent = 0;
				for (int i = 0; i < widths.length; i++) {
					nPercent += widths[i];
				}
				int nUsed = 0;
				for (int i = 0; i < widths.length-1; i++) {
					// The annotated weight is stored rather than the pixel width, so that a later
					// call with the same weights matches and skips the resizing.
					columnWidths[i] = widths[i];					
					CsTableColumn col = table.getColumn(i);
					int columnWidth = tableWidth * widths[i] / nPercent;
					col.setWidth(columnWidth);
					col.setResizable(resizeFlags[i]);
					col.setMovable(movableFlags[i]);
					nUsed += columnWidth;
				}
				// the last column takes the remaining width
				int last = widths.length-1;
				columnWidths[last] = widths[last];
				CsTableColumn col = table.getColumn(last);
				col.setWidth(tableWidth - nUsed);
				col.setResizable(resizeFlags[last]);
				col.setMovable(movableFlags[last]);
			}
			
			info.prepare();
		
			String[][] data = this.getTableValues();

			// The table only grows here; setData then writes all the values.
			for (int i = table.getRowCount(); i < data.length; i++) {
				table.addEmptyRow();
			}
			
			// The choice lists are set before setData, so that choice cells can show the values
			// they receive.
			updateColumnChoices(property, info, 0, data.length-1);
			
			table.setData(data);

			// One set per unique column, seeded with the reserved names, so that a row using a
			// reserved name is flagged as a duplicate.
			HashMap<Integer,HashSet<String>> uniqueCache = new HashMap<Integer,HashSet<String>>();
			for (int j=0; j<table.getColumnCount(); j++) {
				if (uniqueColumns[j]) {
					uniqueCache.put(j, new HashSet<String>());
					if (columnChoices[j]!=null) {
						uniqueCache.get(j).addAll(Arrays.asList(columnChoices[j].getNames()));
					}
				}
			}

			PropertyGroup properties = modelQueue.getPropertyGroup();
			// The whole disabled matrix is fetched once if the provider offers one; otherwise the
			// provider is asked cell by cell.
			boolean[][] disabled = null;
			if (info.getCellDisabledProvider()!=null) {
				disabled = info.getCellDisabledProvider().getCellDisabled(properties);
			}
			
			// For each cell the checks run in order: the disabled check (a disabled cell gets the
			// default status and nothing more), the uniqueness check, the number parse, and then
			// the property's own status. The first check that fails sets a red status and skips
			// the rest.
			for (int i=0; i<table.getRowCount(); i++) {
				for (int j=0; j<table.getColumnCount(); j++) {
					if (editableColumns[j]) {
						boolean cellDisabled = false;
						if (disabled!=null) {
							cellDisabled = disabled[i][j];
						} else if (info.getCellDisabledProvider()!=null) {
							cellDisabled = info.getCellDisabledProvider().isCellDisabled(i, j, properties);
						}
						
						updateCellDisabled(info, i, j, cellDisabled);
						
						if (cellDisabled) {
							continue;
						}
					}
					
					if (uniqueColumns[j]) {
						try {
							String name = table.getValueAt(i, j);
							if (i>=startRow) { 
								validateUniqueName(name, i, j, uniqueCache.get(j), false);
							} else {
								uniqueCache.get(j).add(name);
							}
						} catch (FlException e) {
							setCellStatus(false, true, false, new String[]{e.niceString(true,true)}, i, j);
							continue;
						}
					}
					
					if (parseColumns[j]) {
						try {
							String numStr = table.getValueAt(i, j);
							if (stripSpaces[j]) {
								numStr = numStr.replace(" ", "");
							}
							// The parsed number is discarded; only the exception matters.
							NumberParser.parse(numStr, stripSpaces[j]);
						} catch (FlException e) {
							setCellStatus(false, true, false, new String[]{e.niceString(true,true)}, i, j);
							continue;
						}
					}
					
					boolean validValue;
					boolean validUnit;
					boolean hasRange;
					
					String[] errors;
					int[] index = this.mapIndices(i, j);
					PropertyBinding bpAnno = getPropertyForColumn(j);
					// For an array, three messages are collected: the property error, the unit
					// error and the check warning. The unit and range checks run only when the
					// value is valid. A matrix also puts the cell's note first, which makes four
					// messages.
					if (isArrayProperty(bpAnno)) {
						validValue = bpAnno.isValid(index[0]);
						String unitError = validValue ? bpAnno.getUnitError(index[0],0) : null;
						validUnit = unitError==null;
						String checkWarning = validValue ? bpAnno.getCheckWarning(index[0]) : null;
						hasRange = checkWarning!=null;
						errors = new String[]{bpAnno.getPropertyError(index[0]), unitError, checkWarning};
					} else if (isMatrixProperty(bpAnno)) {
						validValue = bpAnno.isValid(index[0], index[1]);
						// The unit and check index is the cell's position within the property's
						// column group. For example, group {3,4,5} and table column 4 give 1.
						// Without groups, the mapped column is used.
						int c = columnGroups!=null ? ArrayUtil.indexOf(columnGroups.get(bpAnno.getName()), j) : index[1];
						String unitError = validValue ? bpAnno.getUnitError(index[0], c) : null;
						validUnit = unitError==null;
						String checkWarning = validValue ? bpAnno.getCheckWarning(index[0], c) : null;
						hasRange = checkWarning!=null;
						String firstcol = bpAnno.getAnnotations().getCellNote(index[0], index[1]);
						errors = new String[]{firstcol, bpAnno.getPropertyError(index[0], index[1]),
								unitError, checkWarning};
					} else {
						throw unsupportedTypeError(bpAnno);
					}
					setCellStatus(validValue, validUnit, hasRange, errors, i, j);
				}
			}
			
			if (this.needsNewRow()) {
				populateNewRow(info);
			}
			
			if (table.getActionManager()!=null) {
				for(CsAction act : table.getActionManager().getActions()) {
					if (act instanceof IUpdateTarget) {
						((IUpdateTarget)act).handleUpdate(this);
					}
				}
			}
			
			if (actionsHost!=null) {
				Set<String> excluded = info.getExcludedActions();
				for(CsAction act : actionsHost.getActions2()) {
					// When an excluded set exists, each tool-bar action is enabled exactly when
					// its tag is not excluded. Without the set, the enabled state is left alone
					// here.
					if (excluded!=null) {
						act.setEnabled(!excluded.contains(act.getTag()));
					}
					if (act instanceof IUpdateTarget) {
						((IUpdateTarget)act).handleUpdate(this);
					}
				}
			}

			resetActions();

			for(TableLabelSynchronizer x : refreshListeners) {
				x.refresh();
			}
			
			if (extensions!=null) {
				for(ActionGroup x : extensions) {
					x.attachProperty(getProperty());
				}
			}
		} finally {
			// The update is ended and updating is cleared even if a check throws.
			table.endUpdate();
			updating = false;
		}
		
		// Evaluated columns are redrawn only after the update has ended and updating is false.
		// With clear true, the extra-property case leaves the values alone.
		for (int j=0; j<selectedFlags.length; j++) {
			if (selectedFlags[j]) {
				for (int row=0; row<table.getRowCount(); row++) {
					updateCellDisplay(row, j, true);
				}
			}
		}
		
		// A cell selection comes back only if it still lies inside the table. For a row selection,
		// only the rows below the new row count are kept.
		if (sel.isCell()) {
			if (sel.getSingleRow() < table.getRowCount() && sel.getSingleColumn() < table.getColumnCount()) {
				table.selectCell(sel.getSingleRow(), sel.getSingleColumn());
			}
		} else if (sel.isRowSelection()){
			CsTableSelection fixedSelection = sel.keepRowsBefore(table.getRowCount());
			if (!fixedSelection.isEmpty()) {				
				table.selectRows(fixedSelection.getRows(), fixedSelection.getLeadRow());
			}
		}
	}
	
	/**
	 * Gives one cell the choice list of its cell check, with the cell's current value from the
	 * properties. forceRefresh is set during the call and reset in a finally block.
	 */
	public void updateCellChoices(int row, int col) {
		this.forceRefresh = true;
		try {
			PropertyCheck[][] choices = getProperty().getAnnotations().getTableInfo().getCellChecks();
			table.setChoiceCell(getTableValues()[row][col],
					choices[row][col].getAllowedValues(),
					choices[row][col].getDescriptions(),
					row,col);
		} finally {
			this.forceRefresh = false;
		}
	}
	
	/**
	 * Sets choice lists on the choice columns for rows fromRow to toRow. With column groups and a
	 * non-negative toRow, the groups are reloaded and each grouped choice column takes its column
	 * check, or failing that its per-row cell checks. Otherwise the choice columns are walked
	 * directly, with column checks taking precedence over cell checks.
	 */
	private void updateColumnChoices(PropertyBinding property,
			PropAnnotationInfo.TableInfo info, int fromRow, int toRow) {
		
		if (this.columnGroups!=null && toRow >= 0) {
			this.columnGroups = info.getColumnGroups();
			
			boolean[] selectedColumns = info.getChoiceColumns();
			if (selectedColumns!=null) {
				for(Map.Entry entry : (Set<Map.Entry>) (Set) this.columnGroups.entrySet()) {
					int[] columns = (int[]) entry.getValue();
					for(int i=0; i<columns.length; i++) {
						int k = columns[i];
						if (k>=0 && selectedColumns[k]) {
							PropertyCheck[] info0 = info.getColumnChecks();
							PropertyCheck[][] info1 = info.getCellChecks();
							if (info0!=null && info0[k]!=null) {
								// A keyed check has one list per key. The row's key is found
								// through the property's index translator as (translated index -
								// 1) / 2. For example, a translated index of 7 picks keys[3].
								// Without a translator, no choices are set on this path.
								if (info0[k] instanceof KeyedPropertyCheck) {
									KeyedPropertyCheck c0 = (KeyedPropertyCheck) info0[k];
									String[] keys = c0.getKeys();
									for(int row=fromRow; row<=toRow; row++) {
										if (getProperty().getAnnotations().hasIndexTranslator()) {
											int r = (getProperty().getAnnotations().getIndexTranslator().translateIndex(row, k)[0]-1)/2;
											table.setChoiceCell(null, c0.getAllowedValues(keys[r]), c0.getDescriptions(keys[r]), row, k);
										}
									}
								} else {
									String[] ap = info0[k].getAllowedValues();
									String[] an = info0[k].getDescriptions();
									for(int row=fromRow; row<=toRow; row++) {
										table.setChoiceCell(null, ap, an, row, k);
									}
								}
								
							} else if (info1!=null) {
								for(int row=fromRow; row<=toRow; row++) {
									String[] ap = info1[row][k].getAllowedValues();
									String[] an = info1[row][k].getDescriptions();
									table.setChoiceCell(null, ap, an, row, k);
								}
							}
						}
					}
				}
			}
			
		} else {
			boolean[] selectedColumns = info.getChoiceColumns();
			PropertyCheck[] a0 = info.getColumnChecks();
			PropertyCheck[][] a1 = info.getCellChecks();
			if (selectedColumns!=null && (a0!=null || a1!=null)) {
				for(int k=0; k<selectedColumns.length; k++) {
					if (selectedColumns[k]) {
						if (a0!=null) {
							String[] ap = a0[k].getAllowedValues();
							String[] an = a0[k].getDescriptions();
							for(int row=fromRow; row<=toRow; row++) {
								table.setChoiceCell(null,ap,an,row,k);
							}
						} else {
							for(int row=fromRow; row<=toRow; row++) {
								String[] ap = a1[row][k].getAllowedValues();
								String[] an = a1[row][k].getDescriptions();
								table.setChoiceCell(null, ap, an, row, k);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A disabled cell also gets the default status, so that an error left from an earlier value no
	 * longer shows.
	 */
	private void updateCellDisabled(PropAnnotationInfo.TableInfo info,
			int i, int j, boolean cellDisabled) {
		table.getColumn(j).setCellEditable(!cellDisabled,i);
		if (cellDisabled) {
			setCellStatus(true, true, false, null, i, j);
		}
	}

	/**
	 * Adds the empty append row, focuses it, and sets its disabled cells, its choice lists and its
	 * default values. The default values are written with setValueAt, so the callers run this
	 * inside beginUpdate and endUpdate.
	 */
	private void populateNewRow(PropAnnotationInfo.TableInfo info) {
		String[] shortDefaults = info.getRowDefaults();
		table.addEmptyRow();
		table.setFocusLastRow();
		
		PropertyGroup properties = modelQueue.getPropertyGroup();
		boolean[][] disabled = null;
		if (info.getCellDisabledProvider()!=null) {
			disabled = info.getCellDisabledProvider().getCellDisabled(properties);
		}
		
		int row = table.getRowCount()-1;
		for (int j=0; j<table.getColumnCount(); j++) {
			if (editableColumns[j]) {
				
				boolean cellDisabled = false;
				if (disabled!=null) {
					cellDisabled = disabled[row][j];
				} else if (info.getCellDisabledProvider()!=null) {
					cellDisabled = info.getCellDisabledProvider().isCellDisabled(row, j, properties);
				}
				
				updateCellDisabled(info, row, j, cellDisabled);
			}
		}	
		
		updateColumnChoices(getProperty(), info, row, row);

		if (shortDefaults!=null) {
			for (int j=0; j<table.getColumnCount(); j++) {
				table.setValueAt(shortDefaults[j],row,j);
			}
		}
	}
	
	/**
	 * Counts the data rows in the properties, not the table rows, so the append row is never
	 * included. An array property's string matrix has one row, so its entry count is
	 * matrix[0].length. With extra properties, the count is that of the longest property in
	 * propertyMap.
	 */
	public int getRowCount() {
		
		if (propertyMap == null) {
			if(getProperty().getAnnotations().hasIndexTranslator()) {
				return getProperty().getAnnotations().getIndexTranslator().getRowCount(getProperty());

			} else {							
				String[][] matrix = getProperty().getStringMatrix();
				if (isArrayProperty(getProperty())) {
					return matrix[0].length;
				} else {
					return matrix.length;
				}
			}

		} else {
			int maxRows = 0;

			for (String cl : propertyMap.keySet().toArray(new String[0])) {
				PropertyBinding bp = getPropertyByName(cl);
				int rows = 0;

				if (isArrayProperty(bp)) {
					if(bp.getAnnotations().hasIndexTranslator()) {
						rows = bp.getAnnotations().getIndexTranslator().getStringArray(bp).length;
					} else {
						rows = bp.getStringArray().length;
					}
						
				} else if(isMatrixProperty(bp)) {
					if(bp.getAnnotations().hasIndexTranslator()) {
						rows = bp.getAnnotations().getIndexTranslator().getStringMatrix(bp).length;
					} else {
						rows = bp.getStringMatrix().length;
					}
					
				} else {
					throw unsupportedTypeError(bp);
				}
				
				if (rows > maxRows) {
					maxRows = rows;
				}
			}
			
			return maxRows;
		}
		
	}
	
	/**
	 * Builds the values with null for missing entries and returns the first row that has a null in
	 * a column that is not an image column. For example, rows {"a","b"} and {"c",null} give 1. If
	 * no row is incomplete, the number of rows is returned.
	 */
	protected int findFirstIncompleteRow() {
		String[][] data = buildTableValues(null);
		boolean[] grow = getProperty().getAnnotations().getTableInfo().getImageColumns();
		for (int i=0; i<data.length; i++) {
			boolean complete = true;
			for (int j=0; j<data[i].length; j++) {
				if (data[i][j] == null && (grow == null || (j<grow.length ? grow[j] == false : true))) {
					complete = false;
					break;
				}
			}
			
			if (!complete) {
				return i;
			}
		}
		
		return data.length;
	}
										
	protected String[][] getTableValues()  {
		// Missing entries are filled with "", so every cell has a string.
		return buildTableValues("");
	}
	
	public String[][] getTableData() {
		// The values as the table shows them, append row included, not as the properties hold
		// them.
		return this.table.getAllValues();
	}
	
	/**
	 * Lays the property values out as table rows. A single array is transposed into one column,
	 * and a single matrix is returned as it is, or through its index translator. With groups,
	 * there are as many rows as the longest property has; every cell starts as defaultValue, an
	 * array fills the first column of its group, and each matrix column goes to its mapped table
	 * column.
	 */
	private String[][] buildTableValues(String defaultValue) {

		if (this.columnGroups==null) {
			this.getProperty();
			if (getProperty().getAnnotations().hasIndexTranslator()) {
				return getProperty().getAnnotations().getIndexTranslator().getStringMatrix(getProperty());
			} else {
				String[][] data = getProperty().getStringMatrix();
				if (isArrayProperty(getProperty())) {
					return ArrayUtil.transpose(data);
				} else {
					return data;
				}
			}
		} else {

			String[] groupNames = this.columnGroups.getKeys(false);
			
			int maxlength = 0;
			for(String cl : groupNames) {
				PropertyBinding bp = getPropertyByName(cl);
				if (isMatrixProperty(bp)) {
					if(bp.getAnnotations().hasIndexTranslator()) {
						maxlength = Math.max(bp.getAnnotations().getIndexTranslator().getStringMatrix(bp).length, maxlength);
					} else {
						maxlength = Math.max(bp.getStringMatrix().length, maxlength);
					}
				} else if(isArrayProperty(bp)) {
						if(bp.getAnnotations().hasIndexTranslator()) {
							maxlength = Math.max(bp.getAnnotations().getIndexTranslator().getStringArray(bp).length, maxlength);
						} else {
							maxlength = Math.max(bp.getStringArray().length, maxlength);
						}
				} else {
					throw unsupportedTypeError(bp);
				}
			}

			// The width is the table's column count, so the columns must already exist.
			String[][] out = new String[maxlength][table.getColumnCount()];
			
			if (out.length < 1) {
				return out;
			}
						
			int r,k,c;
			for(String[] row : out) {
				Arrays.fill(row, defaultValue);
			}
			for(String cl : groupNames) {
				int[] groupIndexMap = this.columnGroups.get(cl);
				PropertyBinding bp = getPropertyByName(cl);
				if (this.isArrayProperty(bp)) {
					c = groupIndexMap[0];
					String[] data;
					if (bp.getAnnotations().hasIndexTranslator()) {
						data = bp.getAnnotations().getIndexTranslator().getStringArray(bp);
					} else {
						data = bp.getStringArray();
					}
					
					for (r=0; r<data.length; r++) {
						out[r][c] = data[r];
					}
				
				} else if (isMatrixProperty(bp)) {
					String[][] data;
					if (bp.getAnnotations().hasIndexTranslator()) {
						data = bp.getAnnotations().getIndexTranslator().getStringMatrix(bp);
					} else {
						data = bp.getStringMatrix();
					}

					// Property columns mapped to -1 are skipped, and short matrix rows leave
					// defaultValue in place. For example, group {0,-1,2} with row data
					// {"x","y","z"} puts "x" in column 0 and "z" in column 2, and drops "y".
					for (k=0; k<groupIndexMap.length; k++) {
						if (groupIndexMap[k]>=0) {
							for (r=0; r<data.length; r++) {
								if (k<data[r].length) {
									out[r][groupIndexMap[k]] = data[r][k];
								}
							}
						}
					}
				} else {
					throw unsupportedTypeError(bp);
				}
			}
			
			return out;
		}
	}

	/**
	 * With extra properties, the edit runs as one context action, because it can write several
	 * properties, including defaults for a new row. A single property is written directly.
	 */
	private void onCellEdited(final int row, final int col) {
		if (propertyMap != null) {
			modelQueue.runWithAction(new IPropertyContext.Action() {

				@Override
				public void execute() {
					applyCellEdit(row, col);
				}

			});
		} else {			
			applyCellEdit(row, col);
		}
	}
	
	/**
	 * Applies the edited text of one cell to its property. The steps are: check uniqueness, check
	 * that it parses, store it with validateCell, fill defaults into the other properties if the
	 * row is new, recompute disabled cells, and set the status. It then shows the property values
	 * in the derived columns, refreshes evaluated columns, adds an append row if needed, re-checks
	 * duplicates, and optionally refills everything.
	 */
	protected void applyCellEdit(int row, int col) {
		
		String value = table.getValueAt(row, col).trim();
			
		boolean validValue = true;
		boolean validUnit = true;
		boolean hasRange = false;

		String[] errors = null;

		if (uniqueColumns[col]) {
			try {
				validateUniqueName(value, row, col, null, true);
			} catch (FlException e) {
				setCellStatus(false, true, false, new String[]{e.niceString(true,true)}, row, col);
				String[][] data = getTableValues();
				// When a duplicate is rejected, the stored value is set to "", so the property
				// never holds the clashing name. The write happens under updating, so it does not
				// refill the table.
				if (data.length > row && !"".equals(data[row][col])) {
					updating = true;
					try {
						validateCell("", row, col);
					} finally {
						updating = false;
					}
				}
				// The other rows marked with the same name are checked again before returning,
				// because this row's value has changed.
				refreshDependentCells(row, col);
				return;
			}
		}
		
		if (parseColumns[col]) {					
			try {
				if (stripSpaces[col]) {
					value = FlStringUtil.removeWhitespaceOutsideStrings(value);
				}
				// A parse failure marks the cell invalid, but the value is still stored below, so
				// the property holds what the user typed.
				NumberParser.parse(value, stripSpaces[col]);
			} catch (FlException e) {
				validValue = false;
				errors = new String[]{e.niceString(true,true)};
			}
		}

		updating = true;
		this.table.beginUpdate();
		
		try {
			// The row count is taken before validateCell, because storing into a row past the end
			// can lengthen the property.
			int storedRowCount = propertyMap != null ? getRowCount() : 0;
			String[] results = validateCell(value, row, col);
			
			// The entries of results are the property error, the unit error and the check warning,
			// in that order. Each non-null one clears its validity flag and is appended to errors
			// after any parse message.
			if (results.length > 0 && results[0] != null) {
				validValue = false;

				if (errors == null) {
					errors = new String[]{results[0]};
				} else {
					errors = FlStringUtil.concatArrays(errors, new String[]{results[0]});
				}
			}
			
			if (results.length > 1 && results[1] != null) {
				validUnit = false;
				
				if (errors == null) {
					errors = new String[]{results[1]};
				} else {
					errors = FlStringUtil.concatArrays(errors, new String[]{results[1]});
				}
			}
			
			if (results.length > 2 && results[2] != null) {
				hasRange = true;
				
				if (errors == null) {
					errors = new String[]{results[2]};
				} else {
					errors = FlStringUtil.concatArrays(errors, new String[]{results[2]});
				}
			}
			
			// a row beyond the stored data: fill the other properties with defaults
			if (propertyMap != null && row >= storedRowCount) {
				
				// With groups, every column outside the edited column's group, other than
				// evaluated columns, gets its property's default through validateCell, and the
				// cell shows the value that was stored. A matrix property gives its element
				// default, other properties their default.
				if (this.columnGroups!=null) {
					String groupName = groupNames[col];
					int[] group = columnGroups.get(groupName);
					for (int i = 0; i < table.getColumnCount(); i ++) {
						if (!ArrayUtil.contains(group, i) && !selectedFlags[i]) {
							String defaultValue;
							if (getPropertyForColumn(i).isMatrixType()) {
								defaultValue = getPropertyForColumn(i).getElemDefault();
							} else {
								defaultValue = getPropertyForColumn(i).getDefault();
							}
							
							validateCell(defaultValue, row, i);
							table.setValueAt(getCellString(row, i), row, i);
						}
					}
				} else {
					for (PropertyBinding bp : propertyMap.values()) {
						String defaultValue;
						if (bp.isMatrixType()) {
							defaultValue = bp.getElemDefault();
						} else {
							defaultValue = bp.getDefault();
						}
						if (isMatrixProperty(bp)) {
							// A new matrix row is written as one comma-joined string, one default
							// for each column of the first stored row. For example, 3 columns with
							// default "0" give "0,0,0".
							int nCols = bp.getStringMatrix()[0].length;
							StringBuilder sb = new StringBuilder();
							String sep = "";
							for (int i=0; i<nCols; i++) {
								sb.append(sep).append(defaultValue);
								sep = ",";
							}
							
							bp.setIndex(sb.toString(), row);
							
						} else {
							
							bp.setIndex(defaultValue, row);
						}
					}
				}
			}
			
			// Disabled cells are recomputed after the write, because the provider reads the
			// property values and the edit may have changed them.
			PropAnnotationInfo.TableInfo info = this.getProperty().getAnnotations().getTableInfo();
			if (info.getCellDisabledProvider()!=null) {
				PropAnnotationInfo.TableInfo.CellDisabledProvider ov = info.getCellDisabledProvider();
				boolean[][] disabled = ov.getCellDisabled(modelQueue.getPropertyGroup());
				for (int i=0; i<table.getRowCount(); i++) {
					for (int j=0; j<table.getColumnCount(); j++) {
						if (editableColumns[j]) {
							boolean cellDisabled = (disabled!=null) ? disabled[i][j] : ov.isCellDisabled(i, j, modelQueue.getPropertyGroup());
							table.getColumn(j).setCellEditable(!cellDisabled,i);
						}
					}
				}
			}
		
		} catch (FlException e) {
			validValue = false;
			if (errors == null) {
				errors = new String[]{e.niceString(true,true)};
			}
			throw e;
		} catch (Exception e) {
			validValue = false;
			throw new FlException(e);
		} finally {
			
			// Without errors, the edited cell is given its plain status, and every other cell in
			// the row whose matrix cell has a note gets that note as its message, unless it
			// already has a colour.
			if (errors == null) {
				for (int j=0; j<table.getColumnCount(); j++) {
					String fieldname = null;
					PropertyBinding bp = getPropertyForColumn(j);
					if (isMatrixProperty(bp)) {
						int[] index = mapIndices(row,j);
						fieldname = bp.getAnnotations().getCellNote(index[0], index[1]);
					}
						
					boolean isOrange = !getCellColor(row, j).equals(CsSystemColor.DEFAULT);

					if ((fieldname != null && !isOrange) || j == col) {
						setCellStatus(validValue, validUnit, hasRange, new String[]{fieldname}, row, j);
					}
				}
			} else {
				setCellStatus(validValue, validUnit, hasRange, errors, row, col);
			}
			
			this.table.endUpdate();
			updating = false;
		}
		
		this.table.beginUpdate();
		
		boolean[] grow = getProperty().getAnnotations().getTableInfo().getImageColumns();
		for (int j=0; j<table.getColumnCount(); j++) {
			// Columns the user cannot set, such as read-only, no-set, and non-editable columns
			// that are not evaluation targets, show the property value again after the edit. A
			// read failure leaves rval null, and null is written only into image columns.
			if (noSetFlags[j] || readOnlyColumns[j] || (!editableColumns[j] && (columnIndexMap==null || !ArrayUtil.contains(columnIndexMap, j)))) {
				String rval = null;
				try {
					rval = getCellString(row, j);
				} catch (FlException e) {
				}

				if (rval!=null || (grow!=null && grow[j])) {
					table.setValueAt(rval, row, j);

					if (j != col) {
						String[] cellErrors = getCellErrors(row, j);
						if (cellErrors != null) {
							// The status is rebuilt from the stored messages: the value is valid
							// when message 0 is null, the unit is valid when message 1 is null,
							// and there is a range warning when message 2 is non-null.
							setCellStatus(
									cellErrors.length <= 0 || cellErrors[0] == null,
											cellErrors.length <= 1 || cellErrors[1] == null,
													cellErrors.length > 2 && cellErrors[2] != null,
															cellErrors, row, j);
						}
					}
				}
			}
		}
		
		this.table.endUpdate();
		
		if (selectedFlags[col] || uniqueColumns[col] ) {
			refreshDependentColumns(col);
		}

		// Editing the last row makes a new append row. Recording is paused meanwhile, so that the
		// defaults written into the new row are not recorded as user commands, and it is switched
		// back on in the finally block.
		if (row == table.getRowCount()-1 && this.needsNewRow()) {
			this.table.beginUpdate();
			PropAnnotationInfo.TableInfo info = getProperty().getAnnotations().getTableInfo();
			
			boolean isMacro = table.getRecorder().isRecording();
			if (isMacro) {
				table.getRecorder().setRecording(false);
			}
			
			try {
				populateNewRow(info);
			} finally {
				if (isMacro) {
					table.getRecorder().setRecording(true);
				}
				this.table.endUpdate();
			}
			
			resetActions();
		}
		
		refreshDependentCells(row, col);
		
		// A full refill runs inside one update, so that checks that span rows see the stored
		// value.
		if (recheckAfterSet) {
			this.table.beginUpdate();
			try {
				applyToWidget();
			} finally {
				this.table.endUpdate();
			}
		}
	}
	
	/**
	 * Redraws the first evaluated column at or after col for every row. The last row is left out
	 * when the first parse column is empty there, since that is the blank entry row. For example,
	 * with 5 rows and an empty parse cell on row 4, rows 0 to 3 are redrawn.
	 */
	private void refreshDependentColumns(int col) {
		int derivedColumn = -1;
		for (int j=col; j<table.getColumnCount(); j++) {
			if (selectedFlags[j]) {
				derivedColumn = j;
				break;
			}
		}					
		int masterColumn = -1;
		for (int j=0; j<table.getColumnCount(); j++) {
			if (parseColumns[j]) {
				masterColumn = j;
				break;
			}
		}
		if (derivedColumn >= 0) {
			int maxRow = table.getRowCount() - (masterColumn >= 0 && table.getRowCount() > 0 && table.getValueAt(table.getRowCount()-1, masterColumn).length() == 0 ? 1 : 0);
			for (int i=0; i<maxRow; i++) {
				updateCellDisplay(i, derivedColumn, false);
			}
		}									
	}
	
	/**
	 * Re-applies the edit of every other row marked as a duplicate in the column, so that a row
	 * whose clash has been resolved loses its mark. The set is copied to an array first, because
	 * applyCellEdit changes it, and rows removed meanwhile are skipped. A row of -1, as deleteRows
	 * passes it, skips no row.
	 */
	private void refreshDependentCells(int row, int col) {
		if (reentrant) {
			return;
		}
		reentrant = true;
		try {
			if (uniqueColumns[col] ) {
				if (duplicateRows != null) {
					Set<Integer> duplicateRowsCol = duplicateRows.get(col);
					if (duplicateRowsCol != null) {
						Integer[] duplicateRowArr = duplicateRowsCol.toArray(
								new Integer[duplicateRowsCol.size()]);
						for (int i : duplicateRowArr) {
							if (duplicateRowsCol.contains(i) && i != row) {
								try {
									applyCellEdit(i, col);
								} catch (FlException e) {
								}
							}
						}					
					}
				}
			}
		} finally {
			reentrant = false;
		}
	}
	
	/**
	 * Stores the text at the property index mapped from the table cell and returns the property
	 * error, the stored unit error and the check warning. An array uses only the row index, and
	 * unit column 0.
	 */
	private String[] validateCell(String rval, int row, int col) {
		int[] index = mapIndices(row, col);
		int i = index[0];
		int j = index[1];
		
		PropertyBinding bp = getPropertyForColumn(col);
		if (isArrayProperty(bp)) {
			bp.setIndex(rval, i);
			String PropError = bp.getPropertyError(i);
			String UnitError = bp .getStoredUnitError(i, 0);
			String CheckWarn = bp.getCheckWarning(i);
			return new String[]{PropError, UnitError, CheckWarn};
		} else if (isMatrixProperty(bp)) {
			bp.setIndex(rval, i, j);
			String PropError = bp.getPropertyError(i, j);
			String UnitError = bp.getStoredUnitError(i, j);
			String CheckWarn = bp.getCheckWarning(i, j);
			return new String[]{PropError, UnitError, CheckWarn};
		} else {
			throw unsupportedTypeError(bp);
		}
	}

	/**
	 * Reads the same three messages as validateCell without storing anything. It returns null for
	 * a property that is neither an array nor a matrix, where validateCell would throw.
	 */
	private String[] getCellErrors(int row, int col) {
		int[] index = mapIndices(row, col);
		int i = index != null ? index[0] : row;
		int j = index != null ? index[1] : col;
		
		PropertyBinding bp = getPropertyForColumn(col);
		if (isArrayProperty(bp)) {
			String propError = bp.getPropertyError(i);
			String unitError = bp.getStoredUnitError(i, 0);
			String checkWarn = bp.getCheckWarning(i);
			return new String[]{propError, unitError, checkWarn};
		} else if (isMatrixProperty(bp)) {
			String propError = bp.getPropertyError(i, j);
			String unitError = bp.getStoredUnitError(i, j);
			String checkWarn = bp.getCheckWarning(i, j);
			return new String[]{propError, unitError, checkWarn};
		}
		return null;
	}

	/**
	 * Turns a table cell into a property index. The column becomes its position in the owning
	 * property's group, and then the index translator, if any, maps both parts. Without a
	 * translator, group {3,4,5} and table cell (2,4) give {2,1}.
	 */
	private int[] mapIndices(int row, int col) {
		PropAnnotationInfo.IndexTranslator translator = null;
		if (propertyMap == null && getProperty().getAnnotations().hasIndexTranslator()) {
			translator = getProperty().getAnnotations().getIndexTranslator();
		} else if (propertyMap != null && getPropertyForColumn(col).getAnnotations().hasIndexTranslator()) {
			translator = getPropertyForColumn(col).getAnnotations().getIndexTranslator();
		}
		int c = col;
		if (columnGroups != null) {
			c = ArrayUtil.indexOf(columnGroups.get(getPropertyForColumn(col).getName()), col);
		}
		if (translator != null) {
			return translator.translateIndex(row, c);
		}
		return new int[]{row, c};
	}

	/**
	 * Reads the stored string shown in a table cell. With one property, the table column indexes
	 * the matrix directly. With extra properties, an array is read by row, and a matrix by row and
	 * the column's position in its group.
	 */
	private String getCellString(int row, int col) {
		if (propertyMap == null) {
			if (getProperty().getAnnotations().hasIndexTranslator()) {
				return getProperty().getAnnotations().getIndexTranslator().getStringMatrix(getProperty())[row][col];
			}
			return getProperty().getStringMatrix()[row][col];
		}
		PropertyBinding bp = getPropertyForColumn(col);
		int[] group = columnGroups.get(bp.getName());
		if (isArrayProperty(bp)) {
			if (bp.getAnnotations().hasIndexTranslator()) {
				return bp.getAnnotations().getIndexTranslator().getStringArray(bp)[row];
			}
			return bp.getString(row);
		}
		if (isMatrixProperty(bp)) {
			if (bp.getAnnotations().hasIndexTranslator()) {
				return bp.getAnnotations().getIndexTranslator().getStringMatrix(bp)[row][ArrayUtil.indexOf(group, col)];
			}
			return bp.getString(row, ArrayUtil.indexOf(group, col));
		}
		throw unsupportedTypeError(bp);
	}

	/**
	 * Does nothing. This widget writes to its properties cell by cell and row by row, never in one
	 * batch.
	 */
	@Override
	protected void applyUpdate() {
	}

	public void deleteSelectedRows() {
		modelQueue.runWithAction(new IPropertyContext.Action() {
			@Override
			public void execute() {
				doDeleteSelectedRows();
			}
		});
	}

	/**
	 * The selected rows are converted to source rows, because the table's display order can
	 * differ, for example when it is sorted. After the deletion, the row that took the place of
	 * the deleted ones is selected, or failing that the last data row, in the same column if a
	 * single cell was selected. The first error is thrown only after the table has been refreshed
	 * and the actions reset.
	 */
	protected void doDeleteSelectedRows() {
		CsTableSelection selection = table.getSelection();
		if (selection.isEmpty()) {
			return;
		}
		int[] rows;
		int column;
		if (selection.isSingleRow()) {
			rows = new int[]{selection.getFirstRow()};
			column = selection.isCell() ? selection.getSingleColumn() : -1;
		} else {
			rows = selection.getRows();
			column = -1;
		}
		rows = table.toSourceRows(rows);
		// The row that moves into the gap. For example, deleting {2,3,5} gives 5 - 3 + 1 = 3,
		// which is where the old row 6 ends up.
		int nextRow = ArrayUtil.max(rows) - rows.length + 1;
		// A one-slot holder, so that deleteRows can keep going after a failure and report the
		// first one.
		RuntimeException[] errors = new RuntimeException[1];
		boolean refresh = deleteRows(errors, rows);
		PropAnnotationInfo.TableInfo info = getProperty().getAnnotations().getTableInfo();
		if (refresh || info.isRefreshAfterRowChange()) {
			applyToWidget();
		}
		if (errors[0] != null) {
			try {
				resetActions();
			} catch (RuntimeException e) {
			}
			throw errors[0];
		}
		if (nextRow >= 0 && nextRow < table.getRowCount()) {
			int viewRow = table.toDisplayRow(nextRow);
			if (column > -1) {
				table.selectCell(viewRow, column);
			} else {
				table.selectRows(new int[]{viewRow}, viewRow);
			}
		} else if (table.getRowCount() > (info.hasAppendRow() ? 1 : 0)) {
			int lastRow = table.getRowCount() - (info.hasAppendRow() ? 2 : 1);
			if (column > -1) {
				table.selectCell(lastRow, column);
			} else {
				table.selectRows(new int[]{lastRow}, lastRow);
			}
		} else {
			table.resetSelection(true);
			resetActions();
		}
	}

	/**
	 * Removes rows from every property and from the table, then shifts cellStatus and the
	 * duplicate marks. The rows must be source rows in ascending order. It removes nothing when
	 * only the minimum remains, or when only the append row was asked for. It returns true when
	 * the duplicate marks were too many to shift and a full refill is needed.
	 */
	protected boolean deleteRows(RuntimeException[] errors, int... rows) {
		if (isMinimumRowCount()) {
			return false;
		}
		int lastRow = table.getRowCount() - 1;
		// the append row itself is never deleted
		if (this.hasAppendRow && ArrayUtil.contains(rows, lastRow)) {
			IntList remaining = new IntList();
			for (int row : rows) {
				if (row != lastRow) {
					remaining.add(row);
				}
			}
			if (remaining.size() == 0) {
				return false;
			}
			rows = remaining.toArray();
		}
		updating = true;
		try {
			if (propertyMap != null) {
				boolean mainIncluded = false;
				// Change counts are taken for each property in propertyMap, plus one slot for the
				// main property. A property whose count has moved since the snapshot has already
				// lost the rows as a side effect of removing them from another property.
				int[] changeCounts = new int[propertyMap.size() + 1];
				int n = 0;
				for (String name : propertyMap.keySet()) {
					changeCounts[n++] = getPropertyByName(name).getChangeCount();
				}
				changeCounts[n++] = getProperty().getChangeCount();
				int k = 0;
				for (String name : propertyMap.keySet()) {
					if (name.equals(getProperty().getName())) {
						mainIncluded = true;
					}
					try {
						// skip properties already changed by removing from another one
						if (getPropertyByName(name).getChangeCount() != changeCounts[k++]) {
							continue;
						}
						if (rows.length == 1) {
							getPropertyByName(name).remove(rows[0]);
							continue;
						}
						getPropertyByName(name).remove(rows);
					} catch (RuntimeException e) {
						if (errors[0] == null) {
							errors[0] = e;
						}
					}
				}
				try {
					// The main property's rows are removed last, and only if it is not in the map
					// and has not changed yet; k++ reads its snapshot slot.
					if (!mainIncluded && getProperty().getChangeCount() == changeCounts[k++]) {
						getProperty().remove(rows);
					}
				} catch (RuntimeException e) {
					if (errors[0] == null) {
						errors[0] = e;
					}
				}
			} else {
				try {
					if (rows.length == 1) {
						getProperty().remove(rows[0]);
					} else {
						getProperty().remove(rows);
					}
				} catch (RuntimeException e) {
					errors[0] = e;
				}
			}
		} finally {
			updating = false;
		}
		table.beginUpdate();
		table.removeRows(rows);
		table.endUpdate();
		// Moves each surviving row's status up by the number of deleted rows before it, and drops
		// the statuses of the deleted rows. For example, deleting {1,3} out of rows 0 to 4 drops
		// the statuses of rows 1 and 3, moves row 2's status to 1 and row 4's to 2, and tells the
		// listeners about each moved cell.
		int shift = 0;
		for (int i = 0; i <= lastRow; i++) {
			boolean deleted = false;
			for (int k = shift; k < rows.length; k++) {
				if (i >= rows[k]) {
					deleted = rows[k] == i;
					shift = k + 1;
					break;
				}
			}
			if (shift > 0) {
				for (int j = 0; j < table.getColumnCount(); j++) {
					if (!deleted) {
						cellStatus.put(cellKey(i - shift, j), cellStatus.get(cellKey(i, j)));
						for (RowMoveListener x : rowListeners) {
							x.updateCell(i - shift, j);
						}
					} else {
						cellStatus.remove(cellKey(i, j));
					}
				}
			}
		}
		try {
			table.fireRowRemoved();
		} catch (RuntimeException e) {
			if (errors[0] == null) {
				errors[0] = e;
			}
		}
		boolean refresh = false;
		if (duplicateRows != null) {
			// Small cases shift the marked rows past the deletions. For example, marks {2,5,7}
			// with rows {3,5} deleted become {2,5}: row 2 stays, row 5 is gone, and row 7 moves up
			// by 2. Each column is then re-checked.
			if (rows.length < 100 && duplicateRows.values().stream().mapToInt(Set::size).max().orElse(0) < 100) {
				for (int j = 0; j < uniqueColumns.length; j++) {
					if (uniqueColumns[j]) {
						Set<Integer> rowSet = duplicateRows.get(j);
						if (rowSet != null) {
							Integer[] sorted = rowSet.toArray(new Integer[rowSet.size()]);
							Arrays.sort(sorted);
							Set<Integer> shifted = new TreeSet<Integer>();
							int removedBefore = 0;
							for (int rowIndex : sorted) {
								boolean deleted = false;
								for (int k = removedBefore; k < rows.length && rowIndex >= rows[k]; k++) {
									deleted = rowIndex == rows[k];
									removedBefore = k + 1;
								}
								if (!deleted) {
									shifted.add(rowIndex - removedBefore);
								}
							}
							duplicateRows.put(j, shifted);
							refreshDependentCells(-1, j);
						}
					}
				}
			} else {
				// With 100 or more deleted rows, or a mark set of 100 rows or more, the marks are
				// not shifted, and the caller is told to refill.
				refresh = uniqueColumns.length > 0;
			}
		}
		// Only the first evaluated or unique column is passed on; refreshDependentColumns then
		// looks for the first evaluated column from there.
		for (int j = 0; j < table.getColumnCount(); j++) {
			if (selectedFlags[j] || uniqueColumns[j]) {
				refreshDependentColumns(j);
				break;
			}
		}
		return refresh;
	}

	public boolean isMinimumRowCount() {
		// Unless the table may be empty, one data row (plus the append row, if there is one) is
		// the floor that deleteRows will not go below.
		if (!getProperty().getAnnotations().getTableInfo().isEmptyAllowed() && table.getRowCount() == (hasAppendRow ? 2 : 1)) {
			return true;
		}
		return false;
	}

	public boolean hasAppendRow() {
		return hasAppendRow;
	}

	/**
	 * Moves the selected rows up by one, both in the properties and in the table. It does nothing
	 * when the selection touches row 0 or the append row. The property move runs as one context
	 * action between beginRowMove and endRowMove. The table is then updated by swapping rows, and
	 * any error is thrown only after the table, the selection and the optional refill are done.
	 */
	public void moveUp() {
		CsTableSelection selection = table.getSelection();
		if (!selection.isEmpty() && selection.getFirstRow() != 0) {
			if (hasAppendRow && selection.getLastRow() == table.getRowCount() - 1) {
				return;
			}
			boolean cellSelected = selection.isCell();
			final int[] rows;
			int leadRow;
			int column;
			if (cellSelected) {
				rows = new int[]{selection.getSingleRow()};
				leadRow = -1;
				column = selection.getSingleColumn();
			} else {
				rows = selection.getRows();
				leadRow = selection.getLeadRow();
				column = -1;
			}
			String[][] values = new String[rows.length][table.getColumnCount()];
			for (int i = 0; i < rows.length; i++) {
				int row = rows[i];
				for (int j = 0; j < values[i].length; j++) {
					values[i][j] = table.getValueAt(row, j);
				}
			}
			PropAnnotationInfo.TableInfo info = getProperty().getAnnotations().getTableInfo();
			// The row move is ended in the finally block, even when the property move throws.
			info.beginRowMove();
			updating = true;
			movingRow = true;
			RuntimeException error = null;
			try {
				modelQueue.runWithAction(new IPropertyContext.Action() {
					@Override
					public void execute() {
						if (propertyMap != null) {
							List<PropertyBinding> list = new ArrayList<PropertyBinding>();
							for (String name : columnGroups.getKeys(false)) {
								list.add(getPropertyByName(name));
							}
							// the table's own property last, as deleteRows removes from it last: its side effects (a data
							// export's units of its expressions) then read the other properties' rows moved
							if (list.remove(getProperty())) {
								list.add(getProperty());
							}
							modelQueue.moveProperties(list, rows, -1);
							return;
						}
						getProperty().move(rows, -1);
					}
				});
			} catch (RuntimeException e) {
				error = e;
			} finally {
				info.endRowMove();
				updating = false;
				movingRow = false;
			}
			table.beginUpdate();
			table.clearSelection();
			// Rows are swapped in ascending order, so a block moves as a unit. For example, rows
			// {3,4} end with the old rows 3, 4 and 2 at positions 2, 3 and 4. Values, cell
			// editability and cellStatus all move together.
			for (int i = 0; i < rows.length; i++) {
				int row = rows[i];
				for (int j = 0; j < values[i].length; j++) {
					table.setValueAt(table.getValueAt(row - 1, j), row, j);
					table.setValueAt(values[i][j], row - 1, j);
					if (info.getCellDisabledProvider() != null) {
						boolean enabled = table.getColumn(j).isCellEditable(row - 1);
						table.getColumn(j).setCellEditable(table.getColumn(j).isCellEditable(row), row - 1);
						table.getColumn(j).setCellEditable(enabled, row);
					}
					CellStatus status = cellStatus.get(cellKey(row - 1, j));
					cellStatus.put(cellKey(row - 1, j), cellStatus.get(cellKey(row, j)));
					cellStatus.put(cellKey(row, j), status);
					for (RowMoveListener x : rowListeners) {
						x.updateCell(row, j);
						x.updateCell(row - 1, j);
					}
				}
			}
			table.endUpdate();
			if (cellSelected) {
				table.selectCell(rows[0] - 1, column);
			} else {
				int[] movedRows = ArrayUtil.offset(rows, -1);
				table.selectRows(movedRows, leadRow - 1);
			}
			table.fireRowMoved();
			table.scrollToSelection();
			if (info.isRefreshAfterRowChange()) {
				applyToWidget();
			}
			if (error != null) {
				throw error;
			}
		}
	}

	/**
	 * Runs a named row action on the single selected row, in every grouped property or in the main
	 * property alone, with updating set so that no refill runs meanwhile. The table is refilled
	 * once afterwards.
	 */
	public void performRowAction(String action) {
		CsTableSelection selection = table.getSelection();
		if (!selection.isSingleRow()) {
			return;
		}
		updating = true;
		try {
			if (propertyMap != null) {
				for (String name : columnGroups.getKeys(false)) {
					getPropertyByName(name).performAction(action, selection.getFirstRow());
				}
			} else {
				getProperty().performAction(action, selection.getFirstRow());
			}
		} finally {
			updating = false;
		}
		applyToWidget();
	}

	/**
	 * Lets the property browse for a value of the browse column in the single selected row. The
	 * selection is taken when browsing starts, so the value goes to that row even if the selection
	 * changes meanwhile.
	 */
	void browse() {
		final CsTableSelection selection = table.getSelection();
		if (!selection.isSingleRow()) {
			return;
		}
		final PropertyBinding property = getProperty();
		if (property instanceof IPropertyWrapper) {
			((IPropertyWrapper) property).browse(new BrowseTarget() {
				@Override
				public void clear() {
				}

				@Override
				public void setValue(String value) {
					table.setValueAt(value, selection.getFirstRow(), property.getAnnotations().getTableInfo().getBrowseColumn());
				}

				@Override
				public String getValue() {
					return table.getValueAt(selection.getFirstRow(), property.getAnnotations().getTableInfo().getBrowseColumn());
				}

				@Override
				public PropertyBinding getProperty() {
					return property;
				}

				@Override
				public int getRow() {
					return selection.getFirstRow();
				}
			});
		}
	}

	/**
	 * The import target shows the table without its evaluated target columns, unless includeAll is
	 * set; titles, data and column count all follow that rule. Loaded rows are spread back over
	 * the full width before loadData sees them, starting from the last table row.
	 */
	public void importData(String source, boolean merge) {
		final PropertyBinding property = getProperty();
		TableImportTarget target = new TableImportTarget() {
			private boolean includeAll;

			@Override
			public PropertyBinding getProperty() {
				return property;
			}

			@Override
			public boolean[] getEvaluatedColumnFlags() {
				// Flags are indexed by position among the shown columns. For example, with 4
				// columns, hidden {3} and column 1 evaluated, the result is {false, true, false}.
				IntList evaluated = new IntList();
				int[] hidden = getSelectedColumns();
				int n = 0;
				for (int j = 0; j < table.getColumnCount(); j++) {
					if (includeAll || !ArrayUtil.contains(hidden, j)) {
						if (selectedFlags[j]) {
							evaluated.add(n);
						}
						n++;
					}
				}
				boolean[] flags = new boolean[n];
				for (int index : evaluated.toArray()) {
					flags[index] = true;
				}
				return flags;
			}

			@Override
			public String[] getColumnTitles() {
				FlStringList list = new FlStringList();
				int[] hidden = getSelectedColumns();
				for (int j = 0; j < table.getColumnCount(); j++) {
					if (includeAll || !ArrayUtil.contains(hidden, j)) {
						String title = table.getColumn(j).getTitle();
						if (title == null) {
							title = "";
						}
						list.add(title);
					}
				}
				return list.toArray();
			}

			@Override
			public String[][] getData() {
				// Gives the export data without the file-save exclusions; evaluated targets are
				// removed unless includeAll is set.
				return getExportData(false, !includeAll);
			}

			@Override
			public void loadData(String[][] data, boolean merge, int startRow) {
				if (data.length > 0) {
					int[] hidden = getSelectedColumns();
					// spread the imported columns over the visible table columns
					String[][] expanded = new String[data.length][];
					for (int i = 0; i < expanded.length; i++) {
						expanded[i] = new String[editableColumns.length];
						int k = 0;
						for (int j = 0; j < expanded[i].length; j++) {
							// Imported values fill the shown columns in order, and hidden or
							// missing ones stay null. For example, with 4 columns, hidden {1} and
							// a row {"a","b","c"}, the result is {"a", null, "b", "c"}.
							expanded[i][j] = ArrayUtil.contains(hidden, j) && !includeAll || k >= data[i].length ? expanded[i][j]
									: data[i][k++];
						}
					}
					data = expanded;
				}
				PropAnnotationInfo.TableInfo info = getProperty().getAnnotations().getTableInfo();
				PropTableWidget.this.loadData(data, merge || info.isMergeOnLoad(), startRow);
			}

			@Override
			public int getColumnCount() {
				return table.getColumnCount() - getSelectedColumns().length;
			}

			@Override
			public boolean isMergeOnLoad() {
				return getProperty().getAnnotations().getTableInfo().isMergeOnLoad();
			}

			@Override
			public void setIncludeAll(boolean include) {
				includeAll = include;
			}

			@Override
			public boolean hasRequiredHiddenColumns() {
				// Reports whether any evaluated target column is marked as required.
				boolean[] required = getProperty().getAnnotations().getTableInfo().getRequiredColumns();
				for (int column : getSelectedColumns()) {
					if (required[column]) {
						return true;
					}
				}
				return false;
			}
		};
		if (property instanceof IPropertyWrapper) {
			((IPropertyWrapper) property).importTable(source, merge, target, table.getRowCount() - 1);
		}
	}

	/**
	 * Mirrors moveUp. It does nothing when the selection reaches the last row, or, with an append
	 * row, the last data row.
	 */
	public void moveDown() {
		CsTableSelection selection = table.getSelection();
		if (!selection.isEmpty() && selection.getLastRow() != table.getRowCount() - 1) {
			if (hasAppendRow && selection.getLastRow() == table.getRowCount() - 2) {
				return;
			}
			boolean cellSelected = selection.isCell();
			final int[] rows;
			int leadRow;
			int column;
			if (cellSelected) {
				rows = new int[]{selection.getSingleRow()};
				leadRow = -1;
				column = selection.getSingleColumn();
			} else {
				rows = selection.getRows();
				leadRow = selection.getLeadRow();
				column = -1;
			}
			String[][] values = new String[rows.length][table.getColumnCount()];
			for (int i = 0; i < rows.length; i++) {
				int row = rows[i];
				for (int j = 0; j < values[i].length; j++) {
					values[i][j] = table.getValueAt(row, j);
				}
			}
			PropAnnotationInfo.TableInfo info = getProperty().getAnnotations().getTableInfo();
			info.beginRowMove();
			updating = true;
			movingRow = true;
			RuntimeException error = null;
			try {
				modelQueue.runWithAction(new IPropertyContext.Action() {
					@Override
					public void execute() {
						if (propertyMap != null) {
							List<PropertyBinding> list = new ArrayList<PropertyBinding>();
							for (String name : columnGroups.getKeys(false)) {
								list.add(getPropertyByName(name));
							}
							// the table's own property last, as deleteRows removes from it last: its side effects (a data
							// export's units of its expressions) then read the other properties' rows moved
							if (list.remove(getProperty())) {
								list.add(getProperty());
							}
							modelQueue.moveProperties(list, rows, 1);
							return;
						}
						getProperty().move(rows, 1);
					}
				});
			} catch (RuntimeException e) {
				error = e;
			} finally {
				info.endRowMove();
				updating = false;
				movingRow = false;
			}
			table.beginUpdate();
			table.clearSelection();
			// Rows are swapped in descending order, so a block moves as a unit. For example, rows
			// {3,4} end with the old rows 5, 3 and 4 at positions 3, 4 and 5.
			for (int i = rows.length - 1; i >= 0; i--) {
				int row = rows[i];
				for (int j = 0; j < values[i].length; j++) {
					table.setValueAt(table.getValueAt(row + 1, j), row, j);
					table.setValueAt(values[i][j], row + 1, j);
					if (info.getCellDisabledProvider() != null) {
						boolean enabled = table.getColumn(j).isCellEditable(row + 1);
						table.getColumn(j).setCellEditable(table.getColumn(j).isCellEditable(row), row + 1);
						table.getColumn(j).setCellEditable(enabled, row);
					}
					CellStatus status = cellStatus.get(cellKey(row + 1, j));
					cellStatus.put(cellKey(row + 1, j), cellStatus.get(cellKey(row, j)));
					cellStatus.put(cellKey(row, j), status);
					for (RowMoveListener x : rowListeners) {
						x.updateCell(row, j);
						x.updateCell(row + 1, j);
					}
				}
			}
			table.endUpdate();
			if (cellSelected) {
				table.selectCell(rows[0] + 1, column);
			} else {
				int[] movedRows = ArrayUtil.offset(rows, 1);
				table.selectRows(movedRows, leadRow + 1);
			}
			table.fireRowMoved();
			table.scrollToSelection();
			if (info.isRefreshAfterRowChange()) {
				applyToWidget();
			}
			if (error != null) {
				throw error;
			}
		}
	}

	public void addRow() {
		modelQueue.runWithAction(new IPropertyContext.Action() {
			@Override
			public void execute() {
				doAddRow();
			}
		});
	}

	/**
	 * The data row is written to the property first, either as the row defaults or as "" at the
	 * next index. The table row is then built: from the defaults and choice lists, or from the
	 * property values the table now reads back. The append row is made again afterwards, and the
	 * first error is thrown only after the new row has been selected.
	 */
	private void doAddRow() {
		updating = true;
		// A table's append row (its last, empty) is no row of data: it is taken away while the row is added (the rows are
		// then the model's, as below reads them) and made again after it.
		boolean appendRow = hasAppendRow && table.getRowCount() > getRowCount();
		if (appendRow) {
			table.removeRows(table.getRowCount() - 1);
		}
		int rowCount = table.getRowCount();
		adding = true;
		RuntimeException error = null;
		int firstColumn;
		try {
			PropertyBinding property = getProperty();
			PropAnnotationInfo.TableInfo info = property.getAnnotations().getTableInfo();
			String[] defaults = null;
			if (info.hasRowDefaults()) {
				String[] firstColumnValues = new String[rowCount];
				if (table.getColumnCount() > 0) {
					for (int i = 0; i < rowCount; i++) {
						firstColumnValues[i] = table.getValueAt(i, 0);
					}
				}
				// The defaults can depend on the values already in the first column, such as a
				// name that must differ from the existing ones.
				defaults = info.createRowDefaults(firstColumnValues);
				// The next free index: the array's length, or the number of table rows the
				// properties give.
				int newRow = isArrayProperty(property) ? property.getStringArray().length : getTableValues().length;
				for (int j = 0; j < defaults.length; j++) {
					try {
						validateCell(defaults[j], newRow, j);
					} catch (RuntimeException e) {
						if (error == null) {
							error = e;
						}
					}
				}
			} else {
				int newRow = rowCount;
				if (property.getAnnotations().hasIndexTranslator()) {
					// With a translator, the table row number is turned into the property's own
					// index before storing.
					newRow = property.getAnnotations().getIndexTranslator().translateIndex(rowCount, 0)[0];
				}
				if (isArrayProperty(property)) {
					// an array's next entry (the table's column of it)
					property.setIndex("", newRow);
				} else {
					property.setIndex("", newRow, 0);
				}
			}
			if (!property.getAnnotations().hasIndexTranslator() && info.hasRowDefaults()) {
				boolean[] choiceColumns = info.getChoiceColumns();
				PropertyCheck[] columnChecks = info.getColumnChecks();
				PropertyCheck[][] cellChecks = info.getCellChecks();
				if (choiceColumns != null) {
					table.addEmptyRow();
					for (int j = 0; j < choiceColumns.length; j++) {
						if (choiceColumns[j]) {
							if (cellChecks != null) {
								int row = table.getRowCount() - 1;
								String[] allowedValues = cellChecks[row][j].getAllowedValues();
								String[] descriptions = cellChecks[row][j].getDescriptions();
								table.setChoiceCell(defaults[j], allowedValues, descriptions, row, j);
							} else {
								String[] allowedValues = columnChecks != null ? columnChecks[j].getAllowedValues()
										: property.getCheck().getAllowedValues();
								String[] descriptions = columnChecks != null ? columnChecks[j].getDescriptions()
										: property.getCheck().getDescriptions();
								table.setChoiceCell(defaults[j], allowedValues, descriptions, table.getRowCount() - 1, j);
							}
						} else {
							table.setValueAt(defaults[j], table.getRowCount() - 1, j);
						}
					}
				} else {
					try {
						table.addRow(defaults);
					} catch (RuntimeException e) {
						if (error == null) {
							error = e;
						}
					}
				}
			} else {
				String[][] matrix;
				if (property.getAnnotations().hasIndexTranslator()) {
					matrix = property.getAnnotations().getIndexTranslator().getStringMatrix(property);
				} else if (propertyMap != null || isArrayProperty(property)) {
					// the rows as the table shows them: an array's entries a column, the columns of its other properties
					matrix = getTableValues();
				} else {
					matrix = property.getStringMatrix();
				}
				try {
					// After the write above, the property holds one row more, and index rowCount
					// is that new row.
					table.addRow(matrix[rowCount]);
				} catch (RuntimeException e) {
					if (error == null) {
						error = e;
					}
				}
			}
			// select the first visible column of the new row
			firstColumn = 0;
			// The selection skips one zero-width first column, if there is a second column.
			if (table.getColumn(firstColumn).getWidth() == 0 && firstColumn < table.getColumnCount() - 1) {
				firstColumn = firstColumn + 1;
			}
		} finally {
			adding = false;
			updating = false;
		}
		if (appendRow && needsNewRow()) {
			// within an update, as populateTable makes it: the defaults put into its cells (a sweep's unit []) tell no edit,
			// so they reach no property
			table.beginUpdate();
			try {
				populateNewRow(getProperty().getAnnotations().getTableInfo());
			} finally {
				table.endUpdate();
			}
		}
		// the new row (an append row follows it)
		table.selectCell(rowCount, firstColumn);
		if (error != null) {
			throw error;
		}
	}

	public void clearTable() {
		modelQueue.runWithAction(new IPropertyContext.Action() {
			@Override
			public void execute() {
				doClearTable();
			}
		});
	}

	/**
	 * Loads an empty row set. With extra properties, createExtraData(0) gives them empty lists
	 * too, so every property ends up with no rows.
	 */
	private void doClearTable() {
		table.clearSelection();
		boolean isArray = isArrayProperty(getProperty());
		RowData rows = new RowData(0, isArray ? new ArrayList<String>() : null, isArray ? null : new ArrayList<String[]>());
		applyLoadedData(rows, createExtraData(rows.count), 0);
		table.fireCleared();
	}

	@Override
	protected void setSpan(IPropertyContext context) {
		modelQueue = context;
		// Without entity properties, the unit scope is null.
		unitContext = context.getEntityProperties() != null ? context.getEntityProperties().getShortScopeDot() : null;
	}

	/**
	 * In documentation generation mode, the content stays and only the selection is cleared. Every
	 * update target then finishes, and all cell statuses are dropped.
	 */
	@Override
	public void onPropertyUnbound(IPropertyWrapper property) {
		modelQueue = null;
		table.beginUpdate();
		try {
			if (SystemUtil.isDocGenEnabled()) {
				table.clearSelection();
			} else {
				table.clearTable();
			}
			if (table.getActionManager() != null) {
				for (CsAction act : table.getActionManager().getActions()) {
					if (act instanceof IUpdateTarget) {
						((IUpdateTarget) act).finish();
					}
				}
			}
			if (actionsHost != null) {
				for (CsAction act : actionsHost.getActions2()) {
					if (act instanceof IUpdateTarget) {
						((IUpdateTarget) act).finish();
					}
				}
			}
		} finally {
			table.endUpdate();
		}
		cellStatus.clear();
	}

	public void loadFromFile(final String fileName) throws FileNotFoundException {
		modelQueue.runWithAction(new IPropertyContext.Action() {
			@Override
			public void execute() {
				doLoadFromFile(fileName);
			}
		});
	}

	/**
	 * Maps the file's columns, in order, onto the table columns that are neither evaluation
	 * targets nor excluded from loading, and fills the rest with "". For example, with 4 columns
	 * and target column 1, a file row {"a","b","c"} becomes {"a","","b","c"}. CSV files split on
	 * comma, semicolon or tab; other files on space or tab.
	 */
	protected void doLoadFromFile(String fileName) {
		// The last table row. populateTable later treats the rows before it as already checked.
		int startRow = table.getRowCount() - 1;
		boolean[] evaluated = new boolean[table.getColumnCount()];
		for (int j = 0; j < selectedFlags.length; j++) {
			if (selectedFlags[j]) {
				evaluated[columnIndexMap[j]] = true;
			}
		}
		PropAnnotationInfo.TableInfo info = getProperty().getAnnotations().getTableInfo();
		boolean[] excluded = info == null ? null : info.getLoadExcludedColumns();
		IntList loadedColumns = new IntList();
		for (int j = 0; j < table.getColumnCount(); j++) {
			if (!evaluated[j] && (excluded == null || !excluded[j])) {
				loadedColumns.add(j);
			}
		}
		int size = loadedColumns.size();
		boolean isCsv = new FlFileTypes(FlFileTypes.Type.CSV).accept(new File(fileName));
		if (getProperty() instanceof IPropertyWrapper) {
			IPropertyWrapper property = (IPropertyWrapper) getProperty();
			String[][] data = isCsv ? property.readTable(fileName, size, new char[]{',', ';', '\t'}, info.getFileOptions())
					: property.readTable(fileName, size, new char[]{' ', '\t'}, info.getFileOptions());
			for (int i = 0; i < data.length; i++) {
				String[] row = new String[table.getColumnCount()];
				String[] fileRow = data[i];
				int k = 0;
				for (int j = 0; j < table.getColumnCount(); j++) {
					if (k < fileRow.length && !evaluated[j] && (excluded == null || !excluded[j])) {
						row[j] = fileRow[k];
						k++;
					} else {
						row[j] = "";
					}
				}
				data[i] = row;
			}
			loadData(data, info.isMergeOnLoad(), startRow);
		}
	}

	/**
	 * Builds the new row sets and stores them with applyLoadedData. With merge and no unique
	 * column, the loaded rows replace the stored ones. Otherwise the stored rows are kept and each
	 * loaded row is appended; with unique columns and merge, a row is written over the stored row
	 * whose unique values match, or dropped when nothing matches and merge-on-load is set.
	 */
	protected void loadData(String[][] data, boolean merge, int startRow) {
		boolean hasUnique = ArrayUtil.findAll(uniqueColumns, true).length > 0;
		PropAnnotationInfo.TableInfo info = getProperty().getAnnotations().getTableInfo();
		RowData rows;
		if (merge && !hasUnique) {
			boolean isArray = isArrayProperty(getProperty());
			rows = new RowData(0, isArray ? new ArrayList<String>() : null, isArray ? null : new ArrayList<String[]>());
		} else {
			rows = createRowData(info);
		}
		ExtraData extra = createExtraData(rows.count);
		for (int i = 0; i < data.length; i++) {
			String[] row;
			if (info.hasRowDefaults()) {
				// Row defaults fill the cells that the loaded row leaves out or gives as null.
				row = info.getRowDefaults();
			} else {
				row = new String[table.getColumnCount()];
				Arrays.fill(row, "");
			}
			for (int j = 0; j < table.getColumnCount(); j++) {
				if (j < data[i].length && data[i][j] != null) {
					row[j] = data[i][j];
				}
			}
			if (hasUnique && merge) {
				int match = findMatchingRow(data, i, rows, extra);
				if (match >= 0 || !info.isMergeOnLoad()) {
					// Preserved columns keep the values of the matched row, so a reload leaves
					// them as they were.
					if (info.getPreservedColumns() != null && match >= 0) {
						String[] existing = table.getRow(match);
						for (int column : info.getPreservedColumns()) {
							row[column] = existing[column];
						}
					}
					storeRow(row, rows, match, extra);
				}
			} else {
				storeRow(row, rows, -1, extra);
			}
		}
		PropAnnotationInfo.TableInfo.LoadListener listener = info.getLoadListener();
		if (listener != null) {
			// The listener sees, and can change, the lists before they are stored.
			listener.onLoad(getProperty(), propertyMap, rows.arrayValues, extra.arrays, rows.matrixRows, extra.matrices);
		}
		applyLoadedData(rows, extra, startRow);
		// clear the values of rows marked as duplicates
		if (duplicateRows != null) {
			for (int j = 0; j < uniqueColumns.length; j++) {
				if (uniqueColumns[j]) {
					Set<Integer> rowSet = duplicateRows.get(j);
					if (rowSet != null) {
						PropertyBinding bp = getPropertyForColumn(j);
						if (isArrayProperty(bp)) {
							String[] values = bp.getStringArray();
							Iterator<Integer> iterator = rowSet.iterator();
							while (iterator.hasNext()) {
								values[mapIndices(iterator.next().intValue(), j)[0]] = "";
							}
							updating = true;
							try {
								bp.set(values);
							} finally {
								updating = false;
							}
							continue;
						}
						if (isMatrixProperty(bp)) {
							String[][] values = bp.getStringMatrix();
							for (Integer row : rowSet) {
								int[] index = mapIndices(row.intValue(), j);
								values[index[0]][index[1]] = "";
							}
							updating = true;
							try {
								bp.set(values);
							} finally {
								updating = false;
							}
						}
					}
				}
			}
		}
		table.fireTableDataSet();
	}

	/**
	 * Exactly one list is non-null: the array values for an array property, or the matrix rows
	 * otherwise. The count tracks their length, and storeMainRow adds to it only on appends.
	 */
	private static class RowData {
		private int count;
		private final List<String[]> matrixRows;
		private final List<String> arrayValues;

		private RowData(int count, List<String> arrayValues, List<String[]> matrixRows) {
			this.count = count;
			this.arrayValues = arrayValues;
			this.matrixRows = matrixRows;
		}
	}

	private RowData createRowData(PropAnnotationInfo.TableInfo info) {
		List<String[]> matrixRows = null;
		List<String> arrayValues = null;
		int size;
		if (isArrayProperty(getProperty())) {
			String[] values = getProperty().getStringArray();
			arrayValues = new ArrayList<String>(Arrays.asList(values));
			size = arrayValues.size();
		} else {
			String[][] values = getProperty().getStringMatrix();
			matrixRows = new ArrayList<String[]>();
			// leave out a trailing row that only holds the defaults
			if (values.length > 0 && info.hasRowDefaults() && Arrays.equals(values[values.length - 1], info.getRowDefaults())) {
				for (int i = 0; i < values.length - 1; i++) {
					matrixRows.add(values[i]);
				}
			} else {
				matrixRows.addAll(Arrays.asList(values));
			}
			size = matrixRows.size();
		}
		return new RowData(size, arrayValues, matrixRows);
	}

	/**
	 * Holds the values of each extra property, by name. Both maps are null when the table has one
	 * property.
	 */
	private static class ExtraData {
		private final Map<String, List<String>> arrays;
		private final Map<String, List<String[]>> matrices;

		private ExtraData(Map<String, List<String>> arrays, Map<String, List<String[]>> matrices) {
			this.arrays = arrays;
			this.matrices = matrices;
		}
	}

	/**
	 * Copies the first rowCount values of each extra property, and pads shorter ones with the
	 * element default. A matrix is padded with rows as wide as its column group, and all the
	 * padding rows share one defaults array. Extra properties without a column map are refused.
	 */
	private ExtraData createExtraData(int rowCount) {
		Map<String, List<String[]>> matrices = null;
		Map<String, List<String>> arrays = null;
		if (propertyMap != null) {
			if (groupNames == null) {
				throw new IllegalStateException("Load support for tables with extra properties but no column map is not implemented.");
			}
			matrices = new LinkedHashMap<String, List<String[]>>();
			arrays = new LinkedHashMap<String, List<String>>();
			for (Map.Entry<String, PropertyBinding> entry : propertyMap.entrySet()) {
				PropertyBinding value = entry.getValue();
				if (isArrayProperty(value)) {
					String[] values = value.getStringArray();
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < values.length && i < rowCount; i++) {
						list.add(values[i]);
					}
					for (int size = list.size(); size < rowCount; size++) {
						list.add(value.getElemDefault());
					}
					arrays.put(entry.getKey(), list);
					continue;
				}
				String[][] values = value.getStringMatrix();
				List<String[]> list = new ArrayList<String[]>();
				for (int i = 0; i < values.length && i < rowCount; i++) {
					list.add(values[i]);
				}
				if (list.size() < rowCount) {
					String[] defaults = new String[columnGroups.get(entry.getKey()).length];
					Arrays.fill(defaults, value.getElemDefault());
					for (int size = list.size(); size < rowCount; size++) {
						list.add(defaults);
					}
				}
				matrices.put(entry.getKey(), list);
			}
		}
		return new ExtraData(arrays, matrices);
	}

	/**
	 * Returns the first stored row whose values in every unique column equal those of the loaded
	 * row, or -1 if there is none. Each index pair names the table column in the loaded data and
	 * the column in the property. For example, with unique column 0, a loaded "x" and stored rows
	 * "a" and "x", the result is 1.
	 */
	private int findMatchingRow(String[][] data, int dataRow, RowData rows, ExtraData extra) {
		// unique columns per property, as {table column, property column}
		HashMap<String, List<int[]>> uniqueMap = new HashMap<String, List<int[]>>();
		if (columnGroups != null) {
			for (Map.Entry entry : (Set<Map.Entry>) (Set) columnGroups.entrySet()) {
				int[] columns = (int[]) entry.getValue();
				for (int k = 0; k < columns.length; k++) {
					int column = columns[k];
					if (column >= 0 && uniqueColumns[column]) {
						List<int[]> list = uniqueMap.get(entry.getKey());
						if (list == null) {
							list = new ArrayList<int[]>();
							uniqueMap.put((String) entry.getKey(), list);
						}
						list.add(new int[]{column, k});
					}
				}
			}
		} else {
			List<int[]> list = new ArrayList<int[]>();
			for (int j = 0; j < uniqueColumns.length; j++) {
				if (uniqueColumns[j]) {
					list.add(new int[]{j, j});
				}
			}
			// Without groups, all unique columns are filed under getSelection(), which the
			// comparison below reads as the main property.
			uniqueMap.put(getSelection(), list);
		}
		if (uniqueMap.size() > 0) {
			for (int i = 0; i < rows.count; i++) {
				boolean matches = true;
				for (Map.Entry<String, List<int[]>> entry : uniqueMap.entrySet()) {
					String key = entry.getKey();
					for (int[] index : entry.getValue()) {
						String value = null;
						if (getSelection().equals(key)) {
							if (rows.matrixRows != null) {
								value = rows.matrixRows.get(i)[index[1]];
							} else if (rows.arrayValues != null) {
								value = rows.arrayValues.get(i);
							}
						} else if (propertyMap != null) {
							if (extra.arrays.containsKey(key)) {
								value = extra.arrays.get(key).get(i);
							} else if (extra.matrices.containsKey(key)) {
								value = extra.matrices.get(key).get(i)[index[1]];
							}
						}
						if (!data[dataRow][index[0]].equals(value)) {
							matches = false;
							break;
						}
					}
					if (!matches) {
						break;
					}
				}
				if (matches) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Splits one table-wide row between the properties. The main group's mapped columns go to the
	 * main property, an array takes only its first mapped column, and a matrix takes all its
	 * mapped columns in order. An index of -1 appends; otherwise the row at that index is
	 * replaced.
	 */
	private void storeRow(String[] row, RowData rows, int index, ExtraData extra) {
		if (propertyMap != null) {
			if (columnGroups.get(getSelection()) != null) {
				List<String> list = new ArrayList<String>();
				for (int column : columnGroups.get(getSelection())) {
					if (column >= 0) {
						list.add(row[column]);
					}
				}
				storeMainRow(list.toArray(new String[list.size()]), rows, index);
			}
			for (Map.Entry<String, List<String>> entry : extra.arrays.entrySet()) {
				int[] columns = columnGroups.get(entry.getKey());
				int k = 0;
				while (k < columns.length) {
					int column = columns[k];
					if (column < 0) {
						k++;
						continue;
					}
					String value = row[column];
					if (index >= 0) {
						entry.getValue().set(index, value);
						break;
					}
					entry.getValue().add(value);
					break;
				}
			}
			for (Map.Entry<String, List<String[]>> entry : extra.matrices.entrySet()) {
				List<String> list = new ArrayList<String>();
				for (int column : columnGroups.get(entry.getKey())) {
					if (column >= 0) {
						list.add(row[column]);
					}
				}
				String[] values = list.toArray(new String[list.size()]);
				if (index >= 0) {
					entry.getValue().set(index, values);
				} else {
					entry.getValue().add(values);
				}
			}
			return;
		}
		storeMainRow(row, rows, index);
	}

	private void storeMainRow(String[] row, RowData rows, int index) {
		if (rows.matrixRows != null) {
			if (index >= 0) {
				rows.matrixRows.set(index, row);
			} else {
				rows.matrixRows.add(row);
				rows.count = rows.count + 1;
			}
		} else if (index >= 0) {
			// An array property takes the first value of the row.
			rows.arrayValues.set(index, row[0]);
		} else {
			rows.arrayValues.add(row[0]);
			rows.count = rows.count + 1;
		}
	}

	/**
	 * Reports whether any list holds a two-element pair equal to first and second; null lists and
	 * pairs are skipped.
	 */
	public boolean containsPair(Iterable<String[][]> pairLists, String first, String second) {
		for (String[][] pairs : pairLists) {
			if (pairs != null) {
				for (String[] pair : pairs) {
					if (pair != null && pair.length == 2 && pair[0].equals(first) && pair[1].equals(second)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Stores the main property, then each extra property, and checks after each one that the
	 * property now holds as many rows as were given. On failure, the error is given the failing
	 * property's columns, values and name, and every property set so far is put back to its old
	 * value. The table is refilled from startRow either way, and the error is thrown afterwards.
	 */
	private void applyLoadedData(RowData rows, ExtraData extra, int startRow) {
		RuntimeException error = null;
		String[] oldArray = null;
		String[][] oldMatrix = null;
		Map<String, String[]> oldArrays = new LinkedHashMap<String, String[]>();
		Map<String, String[][]> oldMatrices = new LinkedHashMap<String, String[][]>();
		updating = true;
		// values being set, reported if setting them fails
		Map<String, Object> pending = new LinkedHashMap<String, Object>();
		try {
			if (rows.matrixRows != null) {
				String[][] current = getProperty().getStringMatrix();
				String[][] values = ArrayUtil.toArray(rows.matrixRows, String.class);
				pending.put(getProperty().getName(), values);
				oldMatrix = current;
				getProperty().set(values);
				// A property that ends up with a different number of rows did not take the data as
				// table rows.
				if (values.length != getProperty().getStringMatrix().length) {
					throw new FlException("Wrong_kind_of_data_for_table");
				}
				// The pending entry is cleared after each success, so that only the property that
				// failed is reported.
				pending.clear();
			} else {
				String[] current = getProperty().getStringArray();
				String[] values = rows.arrayValues.toArray(new String[rows.arrayValues.size()]);
				pending.put(getProperty().getName(), values);
				oldArray = current;
				getProperty().set(values);
				if (values.length != getProperty().getStringArray().length) {
					throw new FlException("Wrong_kind_of_data_for_table");
				}
				pending.clear();
			}
			if (extra.arrays != null) {
				for (Map.Entry<String, List<String>> entry : extra.arrays.entrySet()) {
					PropertyBinding bp = propertyMap.get(entry.getKey());
					String[] current = bp.getStringArray();
					String[] values = entry.getValue().toArray(new String[entry.getValue().size()]);
					pending.put(bp.getName(), values);
					oldArrays.put(entry.getKey(), current);
					// An array is written only when its values differ; a matrix is always written.
					if (!FlStringUtil.equals(current, values)) {
						bp.set(values);
					}
					if (values.length != bp.getStringArray().length) {
						throw new FlException("Wrong_kind_of_data_for_table");
					}
					pending.clear();
				}
				for (Map.Entry<String, List<String[]>> entry : extra.matrices.entrySet()) {
					PropertyBinding bp = propertyMap.get(entry.getKey());
					String[][] current = bp.getStringMatrix();
					String[][] values = ArrayUtil.toArray((Collection) entry.getValue(), String.class);
					pending.put(bp.getName(), values);
					oldMatrices.put(entry.getKey(), current);
					bp.set(values);
					if (values.length != bp.getStringMatrix().length) {
						throw new FlException("Wrong_kind_of_data_for_table");
					}
					pending.clear();
				}
			}
		} catch (RuntimeException e) {
			error = e;
			if (error instanceof FlException) {
				for (Map.Entry<String, Object> entry : pending.entrySet()) {
					PropAnnotationInfo.TableInfo info = getProperty().getAnnotations().getTableInfo();
					if (info != null && info.getColumnGroups() != null) {
						int[] columns = info.getColumnGroups().get(entry.getKey());
						String[] titles = FlLocale.getString(ArrayUtil.select(info.getColumnTitles(), columns));
						// The label is chosen by the number of columns the property spans.
						String label = columns.length > 1 ? "Columns" : "Column";
						((FlException) error).addParameterPair(label, Arrays.toString(titles));
					}
					if (entry.getValue() instanceof String[]) {
						((FlException) error).addParameterPair("Values", Arrays.toString((String[]) entry.getValue()));
					} else if (entry.getValue() instanceof String[][]) {
						((FlException) error)
								.addParameterPair("Values", Arrays.deepToString((String[][]) entry.getValue()));
					}
					// A Property pair already attached by the property itself is not added a
					// second time.
					if (!containsPair(((FlException) error).getParameterPairs(), "Property", entry.getKey())) {
						((FlException) error).addParameterPair("Property", entry.getKey());
					}
				}
			}
			// The old values were taken just before each set, so only the properties already
			// reached are put back, including the one that failed.
			try {
				if (oldMatrix != null) {
					getProperty().set(oldMatrix);
				}
				if (oldArray != null) {
					getProperty().set(oldArray);
				}
				if (extra.arrays != null) {
					for (Map.Entry<String, String[]> entry : oldArrays.entrySet()) {
						propertyMap.get(entry.getKey()).set(entry.getValue());
					}
					for (Map.Entry<String, String[][]> entry : oldMatrices.entrySet()) {
						propertyMap.get(entry.getKey()).set(entry.getValue());
					}
				}
			} catch (RuntimeException e3) {
				// A failure to restore is only logged, so the load error that caused it is still
				// the one thrown.
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed to restore table properties.", e3);
			}
		} finally {
			updating = false;
		}
		if (error == null) {
			afterStore();
		}
		// Runs after a failure too, so the table shows the values that were restored.
		populateTable(startRow);
		if (error != null) {
			throw error;
		}
	}

	/**
	 * Loads the table from an Excel file, or with load false saves it to one; the property's table
	 * reader and writer handle the file's format.
	 */
	public void transferExcel(String fileName, boolean load) {
		if (load) {
			importData(fileName, false);
		} else {
			saveToFile(fileName);
		}
	}

	/** Writes the range given by the table's range input into the selected cell. */
	public void range() {
		Property rangeProperty = getProperty().getAnnotations().getTableInfo().getRangeProperty();
		CsTableSelection selection = table.getSelection();
		if (rangeProperty != null && selection.isSingleItem()) {
			table.setValueAt(rangeProperty.getString(), selection.getSingleRow(), selection.getSingleColumn());
			// The written value then goes through the same path as a user's edit.
			onCellEdited(selection.getSingleRow(), selection.getSingleColumn());
		}
	}

	/**
	 * Writes the export data to the file, without evaluated target columns, hidden columns, or
	 * columns excluded from export.
	 */
	public void saveToFile(String fileName) {
		if (getProperty() instanceof IPropertyWrapper) {
			String[][] data = getExportData(true, true);
			PropAnnotationInfo.TableInfo info = getProperty().getAnnotations().getTableInfo();
			((IPropertyWrapper) getProperty()).writeTable(fileName, data, info.getFileOptions());
		}
	}

	/**
	 * Lists the target table columns of the evaluated columns. For example, flags {false, true}
	 * with targets {0, 2} give {2}.
	 */
	public int[] getSelectedColumns() {
		IntList columns = new IntList();
		for (int j = 0; j < selectedFlags.length; j++) {
			if (selectedFlags[j]) {
				columns.add(columnIndexMap[j]);
			}
		}
		return columns.toArray();
	}

	/**
	 * Reads the settings of the columns from the table annotations into this widget, and starts
	 * the per-column arrays that subclasses keep with one entry per column.
	 */
	protected void reloadTableInfo() {
		final PropAnnotationInfo.TableInfo info = getProperty().getAnnotations().getTableInfo();
		PropAnnotationInfo.EditorInfo editorInfo = getProperty().getAnnotations().getEditorInfo();
		table.setAutoFit(info.isAutoResize());
		this.uniqueColumns = info.getUniqueColumns();
		columnChoices = info.getReservedNames();
		parseColumns = info.getParseColumns();
		autoComplete = editorInfo != null && editorInfo.isAutoCompleteAllowed();
		stripSpaces = info.getStripSpaceColumns();
		this.hasAppendRow = info.hasAppendRow();
		emptyCheckColumn = info.getEmptyCheckColumn();
		selectedFlags = info.getEvaluatedColumns();
		columnIndexMap = info.getEvaluationTargets();
		editableColumns = info.getEditableColumns();
		readOnlyColumns = info.getReadOnlyColumns();
		noSetFlags = info.getNoSetColumns();
		recheckAfterSet = info.isRecheckAfterSet();
		// A clone, because populateTable writes into columnWidths while the annotation's array
		// must stay as it is for the comparison.
		columnWidths = info.getColumnWidths().clone();
		columnGroups = info.getColumnGroups();
		int n = info.getColumnTitles().length;
		columnTitles = new boolean[n];
		columnFlags = new boolean[n];
		columnValues = new String[n];
		columnFormats = new PropAnnotationInfo.ColumnFormat[n];
		columnWrapped = new boolean[n];
		columnAlignments = new String[n];
		columnTexts = new String[n];
		columnEditable = new boolean[n];
		columnSortable = new boolean[n];
		columnSortFlags = new boolean[n];
		columnResizable = new boolean[n];
	}

	/**
	 * Loads the column settings and makes one column per title. The kind of column is chosen in
	 * this order: check, image, choice, auto-complete text (a parse column with auto-complete
	 * allowed), and plain text. Actions and the menu are added only when reinit is false, and the
	 * edit helper only if none has been set yet. The table info is required.
	 */
	private void initColumns(boolean reinit) {
		final PropAnnotationInfo.TableInfo info = getProperty().getAnnotations().getTableInfo();
		if (info == null) {
			throw new RuntimeException("TableInfo required for properties using PropTable.");
		}
		reloadTableInfo();
		int[] widths = info.getColumnWidths();
		boolean[] checkColumns = info.getCheckColumns();
		String[][] checkLabels = info.getCheckLabels();
		boolean[] imageColumns = info.getImageColumns();
		boolean[] choiceColumns = info.getChoiceColumns();
		String[] titles = info.getColumnTitles();
		PropertyCheck[] checks = info.getColumnChecks();
		if (columnGroups != null) {
			groupNames = new String[titles.length];
			for (Iterator iterator = columnGroups.iterator(); iterator.hasNext();) {
				String name = (String) iterator.next();
				for (int column : columnGroups.get(name)) {
					if (column >= 0) {
						groupNames[column] = name;
					}
				}
			}
		}
		if (checks == null) {
			checks = new PropertyCheck[titles.length];
			// Without column checks, a choice column takes its owning property's check, if that
			// check has allowed values.
			if (columnGroups != null) {
				for (Iterator iterator = columnGroups.iterator(); iterator.hasNext();) {
					String name = (String) iterator.next();
					for (int column : columnGroups.get(name)) {
						if (column >= 0) {
							PropertyCheck check = getPropertyForColumn(column).getCheck();
							if (check != null && check.getAllowedValues() != null) {
								checks[column] = check;
							}
						}
					}
				}
			}
		}
		boolean[] editable = info.getEditableColumns();
		boolean[] movable = info.getMovableColumns();
		boolean[] sortable = info.getSortableColumns();
		boolean[] resizable = info.getResizableColumns();
		boolean[] wrap = info.getWrapColumns();
		// Each column is made with the table passed in; only its sort, move and resize flags are
		// set here afterwards.
		for (int j = 0; j < titles.length; j++) {
			CsTableColumn column;
			if (checkColumns != null && checkColumns[j]) {
				if (checkLabels != null) {
					column = new CsCheckColumn(table, titles[j], widths[j], editable[j], checkLabels[0][j], checkLabels[1][j]);
				} else {
					column = new CsCheckColumn(table, titles[j], widths[j], editable[j]);
				}
			} else if (imageColumns != null && imageColumns[j]) {
				column = new CsImageColumn(table, titles[j], widths[j]);
			} else if (choiceColumns != null && choiceColumns[j]) {
				String[] allowedValues = new String[0];
				String[] descriptions = new String[0];
				if (checks[j] != null) {
					allowedValues = checks[j].getAllowedValues();
					descriptions = checks[j].getDescriptions();
				}
				column = new CsChoiceColumn(table, titles[j], widths[j], editable[j], allowedValues, descriptions);
			} else if (info.getParseColumns()[j] && autoComplete) {
				column = new CsTextAutoCompleteColumn(table, titles[j], widths[j], editable[j], wrap[j]);
			} else {
				column = new CsTextColumn(table, titles[j], widths[j], editable[j], wrap[j]);
			}
			column.setSortable(sortable[j]);
			column.setMovable(movable[j]);
			column.setResizable(resizable[j]);
		}
		// Set only on the first build; a rebuild keeps the visible-row count already set.
		if (info.getVisibleRowCount() >= 0 && !reinit) {
			table.setVisibleRowCount(10, info.getVisibleRowCount());
		}
		List<CsAction> tableActions = createTableActions(info);
		List<CsAction> extraActions = createExtraActions(info);
		if ((tableActions.size() > 0 || extraActions.size() > 0) && !reinit) {
			CsActionManager manager = table.getActionManager();
			if (manager == null) {
				CsActionContext context = new CsActionContext(CsActionContext.Type.WIDGET, table.getTag());
				manager = new CsActionManager(context);
				table.setActionManager(manager);
			}
			for (CsAction action : tableActions) {
				manager.addAction(action);
			}
			for (CsAction action : extraActions) {
				manager.addAction(action);
			}
			CsMenuManager menuManager = table.getMenuManager();
			// A menu is also made for extensions alone, because they add themselves to it.
			if (menuManager == null && (tableActions.size() > 0 || extensions != null)) {
				menuManager = new CsMenuManager();
				table.setMenuManager(menuManager);
			}
			if (tableActions.size() > 0) {
				menuManager.addMenu("tree", "Tree", null, null, 10, true, null, true);
				for (CsAction action : tableActions) {
					action.addItem(menuManager.addAction(action.getTag(), "tree"));
					action.setMenuToRecord("tree");
				}
			}
			if (extensions != null) {
				for (ActionGroup x : extensions) {
					if (x instanceof PropTableExtension) {
						((PropTableExtension) x).attach(this);
					}
					// The table exists by now, so getWidget returns it without building anything.
					x.addToMenu(menuManager, getWidget().getActionManager(), "tree");
				}
			}
		}
		if (tableListener != null) {
			table.addTableListener(tableListener);
		}
		// Ties clipboard actions to the table info and to the actions present. Paste needs cell
		// editing and select-all needs row editing. Cut needs a delete action, on the table or on
		// the tool bar, and pasting beyond the last row or into an empty table needs an add
		// action.
		if (!table.isEditHelperAssigned()) {
			table.setEditHelper(new CsTable.ITableEditHelper() {
				@Override
				public boolean canPaste() {
					return info.isCellEditingEnabled();
				}

				@Override
				public boolean canCopy() {
					return true;
				}

				@Override
				public boolean canCut() {
					if (table.getActionManager() != null && table.getActionManager().hasAction(PropTableAction.Type.DELETE.getId())
							|| actionsHost != null && actionsHost.getWidget() != null && actionsHost.getWidget().getActionManager() != null
							&& actionsHost.getWidget().getActionManager().hasAction(PropTableAction.Type.DELETE.getId())) {
						return true;
					}
					return false;
				}

				@Override
				public boolean canSelectAll() {
					return info.isRowEditingEnabled();
				}

				@Override
				public boolean cutRow(int row) {
					if (canCut()) {
						RuntimeException[] errors = new RuntimeException[1];
						// The row is deleted directly, not as a context action, and a refill
						// follows only if the annotations ask for one.
						PropTableWidget.this.deleteRows(errors, new int[]{row});
						if (getProperty().getAnnotations().getTableInfo().isRefreshAfterRowChange()) {
							PropTableWidget.this.applyToWidget();
						}
						if (errors[0] != null) {
							throw errors[0];
						}
						return true;
					}
					return false;
				}

				@Override
				public boolean canPasteBeyondLastRow() {
					if (canPasteIntoEmptyTable()) {
						PropTableWidget.this.addRow();
						return true;
					}
					return false;
				}

				@Override
				public int getRowLimit() {
					return PropTableWidget.this.getRowCount();
				}

				@Override
				public boolean canPasteIntoEmptyTable() {
					if (table.getActionManager() != null && table.getActionManager().hasAction(PropTableAction.Type.ADD.getId())
							|| actionsHost != null && actionsHost.getWidget() != null && actionsHost.getWidget().getActionManager() != null
							&& actionsHost.getWidget().getActionManager().hasAction(PropTableAction.Type.ADD.getId())) {
						return true;
					}
					return false;
				}
			});
		}
	}

	public boolean isAutoCompleteColumn(int col) {
		if (parseColumns[col] && autoComplete) {
			return true;
		}
		return false;
	}

	/**
	 * The order is move up and down, add, delete, then the extra ids that name PropTableAction
	 * types, in their given order. Load, clear-load and save actions also get the window and the
	 * factory.
	 */
	protected List<CsAction> createTableActions(PropAnnotationInfo.TableInfo info) {
		List<CsAction> list = new ArrayList<CsAction>();
		if (info.hasMoveActions()) {
			list.add(new PropTableAction(PropTableAction.Type.MOVEUP, this));
			list.add(new PropTableAction(PropTableAction.Type.MOVEDOWN, this));
		}
		if (info.hasAddAction()) {
			list.add(new PropTableAction(PropTableAction.Type.ADD, this, info));
		}
		if (info.hasDeleteAction()) {
			list.add(new PropTableAction(PropTableAction.Type.DELETE, this, info));
		}
		if (info.getExtraActions() != null) {
			for (String id : (List<String>) (List) info.getExtraActions()) {
				PropTableAction.Type type = PropTableAction.Type.forId(id);
				if (type != null) {
					PropTableAction action = new PropTableAction(type, this);
					if (type == PropTableAction.Type.LOAD || type == PropTableAction.Type.CLEAR_LOAD
							|| type == PropTableAction.Type.SAVE) {
						action.setWindow(window, widgetFactory);
					}
					list.add(action);
				}
			}
		}
		return list;
	}

	/**
	 * The actions of a tool bar of the table (its actions host, which its maker places): the row actions and the extra
	 * actions that the table info declares, as the table's own (its menu's) are made.
	 */
	public List<CsAction> createToolBarActions(PropAnnotationInfo.TableInfo info) {
		List<CsAction> list = createTableActions(info);
		list.addAll(createExtraActions(info));
		return list;
	}

	/**
	 * Extra ids that are not PropTableAction types are looked up in the action manager. Without a
	 * manager, none are added.
	 */
	protected List<CsAction> createExtraActions(PropAnnotationInfo.TableInfo info) {
		List<CsAction> list = new ArrayList<CsAction>();
		if (actionManager != null && info.getExtraActions() != null) {
			for (String id : (List<String>) (List) info.getExtraActions()) {
				if (PropTableAction.Type.forId(id) == null) {
					list.add(actionManager.getAction(new CsActionInfo(id)));
				}
			}
		}
		return list;
	}

	/**
	 * An empty name is always allowed. A column in its property's group is judged by the
	 * property's check; a name the check rejects is left for the property's own validation, which
	 * both callers run afterwards. Any other name must be a variable name. The name must then be
	 * unused in the column, and when checkDefaults is set it must not be a reserved name either. A
	 * name that passes clears its row's duplicate mark.
	 */
	private void validateUniqueName(String name, int row, int col, HashSet<String> uniqueCache, boolean checkDefaults) {
		
		if ("".equals(name)) {
			return;
		}
		
		PropertyBinding bs = this.getPropertyForColumn(col);
		int[] group = this.columnGroups!=null ? this.columnGroups.get(bs.getName()) : new int[0];
		PropertyCheck c = null;
		
		if (ArrayUtil.contains(group, col)) {
			c = bs.getCheck();
		}

		if (c != null) {
			if (!c.isValid(name)) {
				return;
			}
		} else if (!FlStringUtil.isVariableName(name)) {
			throw new FlException("X_is_not_a_valid_variable_name#"
				+ FlLocale.encode(name));
		}

		// Without a cache, every other row of the table is compared after trimming, as
		// applyCellEdit needs. With a cache, the rows are visited in order, so the later of two
		// equal names is the one flagged. For example, rows "a", "b", "a" flag row 2.
		if (uniqueCache == null) {
			for(int i=0; i < table.getRowCount(); i++) {
				if (i == row) {
					continue;
				}
				if (table.getValueAt(i, col).trim().equals(name)) {
					markDuplicate(row, col);

					FlException e = new FlException("Name_already_used");
					e.addParameterPair("Name",name);
					throw e;
				}
			}
		} else {
			if (uniqueCache.contains(name)) {
				markDuplicate(row, col);
				
				FlException e = new FlException("Name_already_used");
				e.addParameterPair("Name",name);
				throw e;
			} else {
				uniqueCache.add(name);
			}
		}
		
		// Only applyCellEdit sets this; populateTable puts the reserved names into its cache
		// instead.
		if (checkDefaults) {
			if (columnChoices[col]!=null) {
				String[] defaultRows = columnChoices[col].getNames();
				for (int i=0; i< defaultRows.length; i++) {
					if (defaultRows[i].equals(name)) {
						markDuplicate(row, col);

						FlException e = new FlException("Name_already_used");
						e.addParameterPair("Name",name);
						throw e;
					}
				}
			}
		}
		
		if (duplicateRows != null) {
			Set<Integer> rowSet = duplicateRows.get(col);
			if (rowSet != null) {
				rowSet.remove(row);
				if (rowSet.isEmpty()) {
					duplicateRows.remove(col);
				}
			}
			if (duplicateRows.isEmpty()) {
				duplicateRows = null;
			}
		}

	}

	/**
	 * A TreeSet keeps the rows sorted, which the row shifting in deleteRows relies on.
	 */
	private void markDuplicate(int row, int col) {
		if (duplicateRows == null) {
			duplicateRows = new HashMap<Integer,Set<Integer>>();
		}
		
		Set<Integer> rowSet = duplicateRows.get(col);
		if (rowSet == null) {
			rowSet = new TreeSet<Integer>();
			duplicateRows.put(col, rowSet);
		}
		rowSet.add(row);
	}

	/**
	 * Computes the display of evaluated column j for row i and writes it into column
	 * columnIndexMap[j]. With extra properties, the owning property's stored string is copied,
	 * unless clear or the no-set flag applies. Otherwise the cell's text is parsed, evaluated if
	 * the annotations ask for it, given its inferred unit, and formatted with the output precision
	 * from the preferences.
	 */
	private void updateCellDisplay(int i, int j, boolean clear) {
		if (this.propertyMap!=null) {
			PropertyBinding prop = getPropertyForColumn(this.columnIndexMap[j]);
			if (prop!=null) {
				if (clear || noSetFlags[this.columnIndexMap[j]]) {
					return;
				} else {
					table.beginUpdate();
					String strVal = null;
					try {
						strVal = prop.getString(i);
					} catch (FlException e) {
					}
					if (strVal!=null) {
						table.setValueAt(strVal,i,this.columnIndexMap[j]);
					}
					table.endUpdate();
				}
				return;
			}
		}
			
		IUnitConverter uconv = getPropertyForColumn(j).getUnitConverter();
		String value = table.getValueAt(i,j);

		// only a cell that currently shows a status needs a reset
		boolean valid = !getCellColor(i,j).equals(CsSystemColor.DEFAULT);
		String inferredUnit = "";
		ComplexNumber q = null;
		boolean parseable = true;
		double parsed = Double.NaN;
		boolean parsedKnownScalar = false;

		// An empty value counts as a plain constant, so it is never evaluated.
		if ("".equals(value)) {
			parseable = true;
		} else {
			try {
				ExprNode item = ExprParser.parse(value, false);
				// Only an expression made of one constant term counts as a plain number that needs
				// no evaluation.
				if (item.getTermCount() == 1 && item.getFirstTerm().isConstant()) {
					parseable = true;
				} else {
					parseable = false;
				}
			} catch (CsParserException e) {
				parseable = false;
			}
		}

		// ev is assigned before getValue runs, so a value that has no real result can still be
		// read as a complex number. If evaluate itself throws, ev stays null and nothing is shown
		// for the value.
		if (getProperty().getAnnotations().getTableInfo().isEvaluateValues() && !parseable) {
			EvaluationResult ev=null;
			try {
				ev = getPropertyForColumn(j).evaluate(value);
				parsed = ev.getValue();
				parsedKnownScalar = true;
			} catch (FlException e) {
				try {
					if (ev!=null) {
						q=ev.getComplexValue();
					}
				} catch (FlException ee) {
					valid = false;
					FlException fe = ee;
					if (uconv.isParamNode()) {
						fe = ParseUtil.convertException(fe, true);
					}
					// An error status is set only on a cell that has no status yet, so an earlier
					// message is not overwritten.
					if (getCellColor(i,j).equals(CsSystemColor.DEFAULT)) {
						setCellStatus(false, true, false, new String[]{fe.niceString(true,true)}, i, j);
					}
				}
			}
		}

		try {
			if (value!=null) {
				// Without entity properties, -1 is passed on.
				int log10delta = -1;
				if (this.modelQueue!=null && this.modelQueue.getEntityProperties()!=null) {
					log10delta = this.modelQueue.getEntityProperties().getLog10Delta();
				}
				inferredUnit = uconv.getUnitExpr(value, unitContext, log10delta);
			}
			// A unit of "1" means no unit, so it shows as nothing.
			if (inferredUnit == null || inferredUnit.equals("1")) {
				inferredUnit = "";
			}
		} catch (FlException e) {
			valid = false;
			if (!"".equals(value) && getCellColor(i,j).equals(CsSystemColor.DEFAULT)) {
				setCellStatus(true, false, false, new String[]{e.niceString(true,true)}, i, j);
			}
		}

		if (valid) {
			setCellStatus(true, true, false, null, i, j);
		}

		int precision = Preferences.getInstance().getIntegerPreference("general.precision.output");
		boolean suppressTrivial = Preferences.getInstance().getBooleanPreference("general.precision.suppress");
		if (!parsedKnownScalar) {
			if (q!=null) {
				// A value with both a real and an imaginary part is put in parentheses before the
				// unit; a value with one part is followed by the unit after a space.
				String Q_Str=FlNumberUtil.formatComplex(q.getReal(),q.getImag(),"i",false,suppressTrivial,precision,true);
				if (inferredUnit.length()==0) {
					inferredUnit = Q_Str;
				} else if ((q.getReal()!=0.) && (q.getImag()!=0.)) {
					inferredUnit = "(" + Q_Str + ") " + inferredUnit;
				} else {
					inferredUnit = Q_Str + " " + inferredUnit;
				}
			} else if (parseable && getProperty().getAnnotations().getTableInfo().isEvaluateValues()) {
				// a single number, which is not evaluated, is its own value where the table shows values
				inferredUnit = (value.trim() + " " + inferredUnit).trim();
			}
		} else {
			String numstr = FlNumberUtil.format(parsed, precision, true);
			// The infinite values are written in their shortened form.
			if ("Infinity".equals(numstr)) {
				numstr = "Inf";
			} else if ("-Infinity".equals(numstr)) {
				numstr = "-Inf";
			}
			inferredUnit = numstr+" "+inferredUnit;
		}
		
		table.beginUpdate();
		try {
			String unicodeInferredUnit = FlStringUtil.convertUnitToUnicode(inferredUnit, FlStringUtil.DegreeFormat.UNICODE); 
			table.setValueAt(unicodeInferredUnit, i, this.columnIndexMap[j]);
		} finally {
			table.endUpdate();
		}
	}
	/**
	 * True only for string, int, double and boolean arrays.
	 */
	private boolean isArrayProperty(PropertyBinding propBinding) {
		if (!propBinding.getType().equals(Property.PropertyType.STRING_ARRAY) 
				&& !propBinding.getType().equals(Property.PropertyType.INT_ARRAY)
				&& !propBinding.getType().equals(Property.PropertyType.DOUBLE_ARRAY) 
				&& !propBinding.getType().equals(Property.PropertyType.BOOLEAN_ARRAY)) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * True only for string, int and double matrices.
	 */
	private boolean isMatrixProperty(PropertyBinding propBinding) {
		if (!propBinding.getType().equals(Property.PropertyType.STRING_MATRIX) 
				&& !propBinding.getType().equals(Property.PropertyType.INT_MATRIX) 
				&& !propBinding.getType().equals(Property.PropertyType.DOUBLE_MATRIX)) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * An append row is wanted when the table has one, no add is running, and either there is no
	 * check column, the table is empty, or the last row's check column is filled. For example,
	 * with check column 0 and "" on the last row, it returns false, because the blank entry row is
	 * already there.
	 */
	private boolean needsNewRow() {
		if ((hasAppendRow && !adding)
			&& ((emptyCheckColumn < 0) || (table.getRowCount() == 0) || (!("".equals(table.getValueAt(table.getRowCount()-1, emptyCheckColumn))))))
				return true;
		else
				return false;
	}
	private static IllegalArgumentException unsupportedTypeError(PropertyBinding bs) {
		return new IllegalArgumentException("WidgetProperty "+bs.getName()+" is of type '"+bs.getType()+"'. Require array or matrix.");
	}
	
	/**
	 * A false propError means the value is invalid. The colour is chosen in this order: red for an
	 * invalid value, orange-red for a unit error or a range warning, then the annotated colour
	 * provider, then the default. Non-null messages are localized and joined with newlines after a
	 * leading "#". A period is cut from the end of the text after each message is added.
	 */
	private void setCellStatus(boolean propError, boolean unitError,
			boolean rangeWarning, String[] messages, int row, int col) {
		ColorValue cellColor = null;
		boolean drawRect = false;
		if (!propError) {
			cellColor = CsColor.ERRORRED;
			drawRect = true;
		} else if (!unitError) {
			cellColor = CsColor.ORANGERED;
			drawRect = true;
		} else if (rangeWarning) {
			cellColor = CsColor.ORANGERED;
			drawRect = true;
		} else if (getProperty().getAnnotations().getTableInfo().getCellColorProvider()!=null) {
			PropAnnotationInfo.TableInfo.CellColorProvider delegate = getProperty().getAnnotations().getTableInfo().getCellColorProvider();
			cellColor = delegate.getColor(row, col);
			drawRect = delegate.isHighlighted(row, col);
		}
		
		if (cellColor == null) {
			cellColor = CsSystemColor.DEFAULT;
		}
		table.setCellStyle(cellColor, row, col, drawRect);
		
		String errorString = null;
		if (messages != null) {
			for (String s : messages) {
				if (s != null) {
					errorString = (errorString == null ? "#" : errorString + "\n") + FlLocale.getErrorString(s);
					if (errorString.endsWith(".")) {
						errorString = errorString.substring(0, errorString.length()-1);
					}
				}
			}
		}
		// Every row listener is told, the widget included, whose updateCell then paints the style
		// and tooltip from this entry.
		cellStatus.put(cellKey(row,col), new CellStatus(cellColor, drawRect, errorString));

		for(RowMoveListener x : rowListeners) {
			x.updateCell(row, col);
		}
	}
	
	@Override
	public void updateCell(int row, int col) {
		this.table.setCellStyle(getCellColor(row,col),row,col,isCellFlagged(row,col));
		this.table.setCellToolTip(getCellError(row,col),row,col);
	}
	
	/**
	 * Row and column joined by a comma; for example, row 3, column 1 gives "3,1".
	 */
	private String cellKey(int row, int col) {
		return row+","+col;
	}
	
	private static class CellStatus {
		ColorValue color;
		boolean flagged;
		String message;
		private CellStatus(ColorValue color, boolean flagged, String message) {
			this.color = color;
			this.flagged = flagged;
			this.message = message;
		}
	}
	
	@Override
	public ColorValue getCellColor(int row, int col) {
		CellStatus status = cellStatus.get(cellKey(row,col));
		// A cell without a status reads as the default colour, so only coloured cells count as
		// having one.
		return status==null ? CsSystemColor.DEFAULT : status.color;
	}

	public boolean isCellFlagged(int row, int col) {
		CellStatus status = cellStatus.get(cellKey(row,col));
		if (status!=null && status.flagged) {
			return true;
		}
		return false;
	}

	@Override
	public String getCellError(int row, int col) {
		CellStatus status = cellStatus.get(cellKey(row,col));
		return status==null ? null : status.message;
	}
	
	/**
	 * Before the table exists, only one listener is held, and a later call replaces it.
	 */
	public void addTableListener(ICsTableListener listener) {
		if (table!=null) {
			table.addTableListener(listener);
		} else {
			tableListener = listener;
		}
	}
	
	public void removeTableListener(ICsTableListener listener) {
		if (table!=null) {
			table.removeTableListener(listener);
		} else {
			if (listener==tableListener) {
				tableListener = null;
			}
		}
	}
	
	/**
	 * Read only while getWidget builds the table.
	 */
	private boolean sortEnabled;
	public void setSortEnabled(boolean enabled) {
		this.sortEnabled = enabled;
	}
	public boolean getSortEnabled() {
		return this.sortEnabled;
	}
	
	/**
	 * Copies the table's values without rows that hold no data and without hidden columns. A
	 * dropped row is either the append row when it still holds only the row defaults, or a row
	 * whose check column is empty, or, without a check column, a row that is blank in every
	 * column. The dropped columns are the evaluation targets when skipEvaluated is set, zero-width
	 * columns that are not editable, and, for a save, columns excluded from export.
	 */
	private String[][] getExportData(boolean forSave, boolean skipEvaluated) {
		PropAnnotationInfo.TableInfo info = getProperty().getAnnotations().getTableInfo();

		String[][] data = table.getAllValues();
		
		if (data.length > 0) {
			boolean hasCheck = emptyCheckColumn != -1;
			if (hasCheck || hasAppendRow) {
				IntList removeList = new IntList();
				for (int i=0; i<data.length; i++) {
					if (!info.hasRowDefaults() || !info.hasAppendRow() || i != data.length-1 || !FlStringUtil.equals(info.getRowDefaults(), data[i])) {
						boolean rowEmpty = true;
						for (int j=0; j<data[i].length; j++) {
							if (data[i][j].trim().length() == 0) {
								// Without a check column, a row is dropped only when it reaches
								// its last column with every cell blank. For example, {"a",""} is
								// kept and {"",""} is dropped.
								if (j == emptyCheckColumn || (!hasCheck && j == data[i].length-1 && rowEmpty)) {
									removeList.add(i);
									break;
								}
							} else {
								rowEmpty = false;
							}
						}
					} else {
						removeList.add(i);
					}
				}
		
				if (removeList.size() > 0) {
					data = FlStringUtil.removeRows(data, removeList.toArray());
				}
			}
		}
		
		if (data.length > 0) {
			IntList removeList = new IntList();
			if (skipEvaluated) {
				int[] origIndexes = getSelectedColumns();
				for (int i=0; i < origIndexes.length; i++) {
					removeList.add(origIndexes[i]);
				}
			}
			int[] columnWidths = info.getColumnWidths();
			boolean[] manualHiding = info.getEditableColumns();
			for (int i=0; i<columnWidths.length; i++) {
				// A zero width on a non-editable column marks it as hidden.
				if (columnWidths[i]==0 && !manualHiding[i]) {
					removeList.add(i);
				}
			}
			
			if (forSave && info!=null) {
				boolean[] index = info.getExportExcludedColumns();
				if (index!=null) {
					for(int i = 0; i<index.length; i++) {
						if (index[i] && !removeList.contains(i)) {
							removeList.add(i);
						}
					}
				}
			}

			if (removeList.size() > 0) {
				data = FlStringUtil.removeColumns(data, removeList.toArray());
			}
		}

		return data;
	}
	
	/**
	 * A group of extra actions shown with the table. In this class, resetActions sets each group
	 * inactive, populateTable attaches the property to it, and initColumns adds it to the table's
	 * menu.
	 */
	public static interface ActionGroup {
		public String getId();
		public int getOrder();
		public boolean setActive(boolean active);
		
		public void attachProperty(PropertyBinding prop);

		public void addToolBar(CsToolBarManager mgr, CsActionManager actions, String string);
		public void addToMenu(CsMenuManager mgr, CsActionManager actions, String string);

		public int getColumnCount();
		public void addToToolBar(CsToolBarManager mgr, CsActionManager actions, String string);
		public boolean updateVisibility(boolean firstUpdate);
		public void setProperty(PropertyBinding prop);
	}
	
	/**
	 * Null until the first non-empty addExtensions call. Groups must be added before the table is
	 * built to reach its menu.
	 */
	private List<ActionGroup> extensions = null;
	public void addExtensions(List<ActionGroup> ext) {
		if (ext!=null && ext.size()>0) {
			if (this.extensions==null) {
				this.extensions = new ArrayList<ActionGroup>();
			}
			this.extensions.addAll(ext);
		}
	}
	
	/**
	 * An extension that initColumns attaches to this widget before adding it to the menu.
	 */
	public static interface PropTableExtension extends ActionGroup {
		public void attach(PropTableWidget table);
	}
}
