/*
 * Records one form-editor action on a widget and renders it on demand in three forms: an XML tag
 * name from getCommandTag, name/value argument pairs from getArguments, and an xdlg Java call from
 * getTag3. The enum value fixed at construction picks the branch in every one of these switches.
 * Each constructor sets a subset of the fields, and the rest keep their Java defaults (0, false,
 * null). WIDGETCHANGES takes the other route: it has no tag, arguments or Java line, and
 * toWidgetChange returns the WidgetChange its change handler supplies, while every other type
 * returns null there.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.changes.IFormEditorChangeHandler;
import com.zentaria.widgets.changes.WidgetChange;

public class RecorderFormEditorCommand extends RecorderCommand
{
	/**
	 * Decides which fields carry meaning and which branch each rendering method takes; the "(3
	 * cmd)" entries share one xdlg method each and differ only in the boolean that getTag3
	 * appends.
	 */
	public enum RecordingType
	{
											// Accompanying recorded xdlg methods:
		ALTCLICKWIDGET,						// formEditorAltClick
		CTRLALTCLICKWIDGET,					// formEditorCtrlAltClick
		WIDGETCHANGES,						// widget property changes
		GRID_COPY_TO,						// formEditorCopyToCell
		GRID_MOVE_WIDGET,					// formEditorMoveToCell
		GRID_WIDGET_HEIGHT,					// formEditorWidgetHeight
		GRID_WIDGET_WIDTH,					// formEditorWidgetWidth
		GRID_TABLE_HEIGHT,					// formEditorGridTableHeight
		GRID_TABLE_WIDTH,					// formEditorGridTableWidth
		SELECTROW,							// formEditorSelectGridRow (3 cmd)
		SELECTCOLUMN,						// formEditorSelectGridColumn (3 cmd)
		ADD_SEL_ROW,						// formEditorSelectGridRow (3 cmd)
		ADD_SEL_COLUMN,						// formEditorSelectGridColumn (3 cmd)
		REMOVE_SEL_ROW,						// formEditorSelectGridRow (3 cmd)
		REMOVE_SEL_COLUMN,					// formEditorSelectGridColumn (3 cmd)
		SELECTCELLS,						// formEditorSelectGridCells
		SELECTTABLE,						// formEditorSelectGridTable
		CLEARSELECTION,						// formEditorClearGridSelection
		CLEARROWCOL,						// formEditorClearRowColSelection
		CLEAR_KEEPCOL,						// formEditorClearGridSelection
		CLEAR_KEEPROW,						// formEditorClearGridSelection
		FIXED_ROW_HEIGHT,					// formEditorFixedRowHeight
		FIXED_COLUMN_WIDTH,					// formEditorFixedColumnWidth
		SKETCH_COPY_TO,						// formEditorCopyWidget
		SKETCH_HORIZONTAL_MARGIN,			// formEditorHorizontalMargin
		SKETCH_VERTICAL_MARGIN,				// formEditorVerticalMargin
		SKETCHMOVE,							// formEditorMoveWidget
		SKETCH_RESIZE_WIDTH,				// formEditorResizeWidth
		SKETCH_RESIZE_HEIGHT,				// formEditorResizeHeight
		SKETCHSELECT,						// formEditorSelectWidget
		SKETCHMULTISELECT					// formEditorSelectWidgets
	}
	
	// There essentially seems to be two cases:
	//	1) All attributes are simple data types: use RecordingType to know what to do.
	//	2) Some attribute is not a simple data, then the IFormEditorChangeHandler knows what to do.
	private IFormEditorChangeHandler	changeHandler;
	/**
	 * Set once per instance, so a command cannot change its kind after creation; every switch
	 * below dispatches on it.
	 */
	private final RecordingType			recordingType;
	/**
	 * Single int argument: a row or column index, a height, width, margin or resize delta, and for
	 * FIXED_ROW_HEIGHT and FIXED_COLUMN_WIDTH the row or column being fixed.
	 */
	private int 						value;
	/**
	 * Paired with secondaryValue as row/column (grid copy and move), left/top (SKETCHMOVE) or
	 * deltaX/deltaY (SKETCH_COPY_TO); for the FIXED_* types it instead holds the height or width
	 * that follows value.
	 */
	private int							primaryValue;
	private int							secondaryValue;
	/**
	 * Single widget path, read by the click, grid widget, SKETCHMOVE and SKETCHSELECT outputs and
	 * appended to the key of the three sketch types.
	 */
	private String 						entityPath;
	/**
	 * Several widget paths, read only by SKETCH_COPY_TO and SKETCHMULTISELECT.
	 */
	private String[] 					entityPaths;
	/**
	 * Cell pairs for SELECTCELLS; each inner array is read at indexes 0 and 1 only, so it needs at
	 * least two entries.
	 */
	private int[][]						cells;
	/**
	 * select and clear are emitted only for SKETCHSELECT, as the two booleans of
	 * formEditorSelectWidget.
	 */
	private boolean 					select;
	private boolean 					clear;
	
	// Type 1 constructor
	public RecorderFormEditorCommand(String _kind, String _widgetName, IFormEditorChangeHandler _changeHandler)
	{
		super(_kind, _widgetName);
		// The handler is assigned only in this constructor and read only for WIDGETCHANGES.
		recordingType = RecordingType.WIDGETCHANGES;
		this.changeHandler = _changeHandler;
	}
	
	// type 2 constructors
	public RecorderFormEditorCommand(String _kind, String _widgetName, RecordingType _type)
	{
		super(_kind, _widgetName);
		// Sets no data fields, which fits the types whose outputs carry no values: SELECTTABLE and
		// the four clear types.
		this.recordingType = _type;
	}
	
	/**
	 * Sets entityPath alone, the one field the ALTCLICKWIDGET and CTRLALTCLICKWIDGET outputs read.
	 */
	public RecorderFormEditorCommand(String _kind, String _widgetName, RecordingType _type, String _gridEntityPath)
	{
		super(_kind, _widgetName);
		this.recordingType = _type;
		this.entityPath = _gridEntityPath;
	}
	
	/**
	 * Sets value alone, enough for the types that render one number, such as the table sizes, the
	 * row and column selections, the margins and the resize deltas.
	 */
	public RecorderFormEditorCommand(String _kind, String _widgetName, RecordingType _type, int _value)
	{
		super(_kind, _widgetName);
		this.recordingType = _type;
		value = _value;
	}
	
	/**
	 * The first int goes to value and the second to primaryValue, the order FIXED_ROW_HEIGHT and
	 * FIXED_COLUMN_WIDTH read them in: fixing row 2 at height 30 renders row=2, height=30 and
	 * formEditorFixedRowHeight(2, 30).
	 */
	public RecorderFormEditorCommand(String _kind, String _widgetName, RecordingType _type, int _primaryValue, int _secondaryValue)
	{
		super(_kind, _widgetName);
		this.recordingType = _type;
		value = _primaryValue;
		primaryValue = _secondaryValue;
	}
	
	/**
	 * Path plus one int, the shape GRID_WIDGET_HEIGHT and GRID_WIDGET_WIDTH render.
	 */
	public RecorderFormEditorCommand(String _kind, String _widgetName, RecordingType _type, String _gridEntityPath, int _value)
	{
		super(_kind, _widgetName);
		this.recordingType = _type;
		entityPath = _gridEntityPath;
		value = _value;
	}
	
	/**
	 * Keeps the caller's array reference; getArguments and getTag3 read its contents when they are
	 * called, not at construction.
	 */
	public RecorderFormEditorCommand(String _kind, String _widgetName, RecordingType _type, int[][] _cells)
	{
		super(_kind, _widgetName);
		this.recordingType = _type;
		this.cells = _cells;
	}
	
	/**
	 * Path plus a pair of ints, the shape of GRID_COPY_TO, GRID_MOVE_WIDGET and SKETCHMOVE.
	 */
	public RecorderFormEditorCommand(String _kind, String _widgetName, RecordingType _type, String _gridEntityPath, int _primaryValue, int _secondaryValue)
	{
		super(_kind, _widgetName);
		this.recordingType = _type;
		entityPath = _gridEntityPath;
		primaryValue = _primaryValue;
		secondaryValue = _secondaryValue;
	}
	
	/**
	 * Path plus the two flags that SKETCHSELECT renders.
	 */
	public RecorderFormEditorCommand(String _kind, String _widgetName, RecordingType _type, String _gridEntityPath, boolean _select, boolean _clear)
	{
		super(_kind, _widgetName);
		this.recordingType = _type;
		entityPath = _gridEntityPath;
		select  = _select;
		clear = _clear;
	}
	
	/**
	 * Paths only, the shape SKETCHMULTISELECT renders.
	 */
	public RecorderFormEditorCommand(String _kind, String _widgetName, RecordingType _type, String[] _path)
	{
		super(_kind, _widgetName);
		this.recordingType = _type;
		entityPaths = _path;
	}
	
	/**
	 * Paths plus a pair, for SKETCH_COPY_TO, where the pair becomes deltaX and deltaY.
	 */
	public RecorderFormEditorCommand(String _kind, String _widgetName, RecordingType _type, String[] _path, int _primaryValue, int _secondaryValue)
	{
		super(_kind, _widgetName);
		this.recordingType = _type;
		entityPaths = _path;
		primaryValue = _primaryValue;
		secondaryValue = _secondaryValue;
	}

	/**
	 * Maps the type to its XML element tag name; every type except WIDGETCHANGES has a case, so
	 * only that one reaches the exception.
	 */
	@Override
	public String getCommandTag()
	{
		switch(recordingType)
		{
			case ADD_SEL_COLUMN:
				return XMLXElement.FORMEDITORSELECTGRIDCOLUMNADD.getTagName();
			case ADD_SEL_ROW:
				return XMLXElement.FORMEDITORSELECTGRIDROWADD.getTagName();
			case ALTCLICKWIDGET:
				return XMLXElement.FORMEDITORALTCLICK.getTagName();
			case CLEARROWCOL:
				return XMLXElement.FORMEDITORCLEARROWCOLSELECTION.getTagName();
			case CLEAR_KEEPROW:
				return XMLXElement.FORMEDITORCLEARKEEPROWSELECTION.getTagName();
			case CLEAR_KEEPCOL:
				return XMLXElement.FORMEDITORCLEARKEEPCOLSELECTION.getTagName();
			case CLEARSELECTION:
				return XMLXElement.FORMEDITORCLEARGRIDSELECTION.getTagName();
			// Shares the ALTCLICKWIDGET tag; getArguments tells the two apart by adding a
			// ctrl=true pair.
			case CTRLALTCLICKWIDGET:
				return XMLXElement.FORMEDITORALTCLICK.getTagName();
			case FIXED_COLUMN_WIDTH:
				return XMLXElement.FORMEDITORFIXEDCOLUMNWIDTH.getTagName();
			case FIXED_ROW_HEIGHT:
				return XMLXElement.FORMEDITORFIXEDROWHEIGHT.getTagName();
			case GRID_COPY_TO:
				return XMLXElement.FORMEDITORCOPYTOCELL.getTagName();
			case GRID_MOVE_WIDGET:
				return XMLXElement.FORMEDITORMOVETOCELL.getTagName();
			case GRID_TABLE_HEIGHT:
				return XMLXElement.FORMEDITORGRIDTABLEHEIGHT.getTagName();
			case GRID_TABLE_WIDTH:
				return XMLXElement.FORMEDITORGRIDTABLEWIDTH.getTagName();
			case GRID_WIDGET_HEIGHT:
				return XMLXElement.FORMEDITORWIDGETHEIGHT.getTagName();
			case GRID_WIDGET_WIDTH:
				return XMLXElement.FORMEDITORWIDGETWIDTH.getTagName();
			case REMOVE_SEL_COLUMN:
				return XMLXElement.FORMEDITORSELECTGRIDCOLUMNREMOVE.getTagName();
			case REMOVE_SEL_ROW:
				return XMLXElement.FORMEDITORSELECTGRIDROWREMOVE.getTagName();
			case SELECTCELLS:
				return XMLXElement.FORMEDITORSELECTGRIDCELLS.getTagName();
			case SELECTCOLUMN:
				return XMLXElement.FORMEDITORSELECTGRIDCOLUMN.getTagName();
			case SELECTROW:
				return XMLXElement.FORMEDITORSELECTGRIDROW.getTagName();
			case SELECTTABLE:
				return XMLXElement.FORMEDITORSELECTGRIDTABLE.getTagName();
			case SKETCH_COPY_TO:
				return XMLXElement.FORMEDITORCOPYTO.getTagName();
			case SKETCH_HORIZONTAL_MARGIN:
				return XMLXElement.FORMEDITORHORIZONTALMARGIN.getTagName();
			case SKETCH_RESIZE_HEIGHT:
				return XMLXElement.FORMEDITORRESIZEHEIGHT.getTagName();
			case SKETCH_RESIZE_WIDTH:
				return XMLXElement.FORMEDITORRESIZEWIDTH.getTagName();
			case SKETCH_VERTICAL_MARGIN:
				return XMLXElement.FORMEDITORVERTICALMARGIN.getTagName();
			case SKETCHMOVE:
				return XMLXElement.FORMEDITORMOVEWIDGET.getTagName();
			case SKETCHMULTISELECT:
				return XMLXElement.FORMEDITORSELECTWIDGETS.getTagName();
			case SKETCHSELECT:
				return XMLXElement.FORMEDITORSELECTWIDGET.getTagName();
			// The case of WIDGETCHANGES will not be considered here since they are saved individually instead,
			// so there is no need to consider it here.
			default:
				throw new RuntimeException("No XML X-command translation found for RecorderListCommand of type RecordingType."+recordingType);
		}
	}
	
	/**
	 * Returns a flat array of alternating argument names and string values, e.g. SKETCHMOVE at
	 * path p with left 10 and top 20 gives {entitypath, p, left, 10, top, 20}. All three ints are
	 * converted up front even when the chosen case uses none of them, and WIDGETCHANGES alone has
	 * no case and throws.
	 */
	@Override
	public String[] getArguments()
	{
		String primaryValueS = String.valueOf(primaryValue);
		String secondaryValueS = String.valueOf(secondaryValue);
		String valueS = String.valueOf(value);
		switch(recordingType)
		{
			case ALTCLICKWIDGET:
				return new String[]{"entitypath", entityPath};
			case CTRLALTCLICKWIDGET:
				return new String[]{"entitypath", entityPath, "ctrl","true"};
			case GRID_COPY_TO:
			case GRID_MOVE_WIDGET:
				return new String[]{"entitypath", entityPath, "row", primaryValueS, "column", secondaryValueS};
			case GRID_WIDGET_HEIGHT:
				return new String[]{"entitypath", entityPath, "height", valueS};
			case GRID_WIDGET_WIDTH:
				return new String[]{"entitypath", entityPath, "width", valueS};
			case GRID_TABLE_HEIGHT:
				return new String[]{"height", valueS};
			case GRID_TABLE_WIDTH:
				return new String[]{"width", valueS};
			case SELECTROW:
			case ADD_SEL_ROW:
			case REMOVE_SEL_ROW:
				return new String[]{"row", valueS};
			case SELECTCOLUMN:
			case ADD_SEL_COLUMN:
			case REMOVE_SEL_COLUMN:
				return new String[]{"column", valueS};
			case SELECTCELLS:
				// Flattens the cells into one comma list with no per-cell grouping: {{1,2},{3,4}}
				// becomes "1,2,3,4", and an empty array gives an empty string.
				StringBuilder sb = new StringBuilder();
				for (int i=0;i<cells.length;i++)
				{
					// The comma goes before every cell but the first, so the list has no leading
					// or trailing comma.
					if (i>0)
						sb.append(",");
					sb.append(cells[i][0]);
					sb.append(",");
					sb.append(cells[i][1]);
				}
				return new String[]{"cells", sb.toString()};
			// These types carry no arguments and return an empty array rather than null.
			case SELECTTABLE:
				return new String[0];
			case CLEARSELECTION:
			case CLEARROWCOL:
			case CLEAR_KEEPCOL:
			case CLEAR_KEEPROW:
				return new String[0];
			// value is the row or column index and primaryValue the size, matching the two-int
			// constructor.
			case FIXED_ROW_HEIGHT:
				return new String[]{"row", valueS, "height", primaryValueS};
			case FIXED_COLUMN_WIDTH:
				return new String[]{"column", valueS, "width", primaryValueS};
			// Paths are joined with a plain comma here, whereas getTag3 quotes each one.
			case SKETCH_COPY_TO:
				return new String[]{"entitypaths", FlStringUtil.delimitedString(entityPaths, ","),
					"deltaX", primaryValueS, "deltaY", secondaryValueS};
			case SKETCH_HORIZONTAL_MARGIN:
				return new String[]{"margin", valueS};
			case SKETCH_VERTICAL_MARGIN:
				return new String[]{"margin", valueS};
			case SKETCHMOVE:
				return new String[]{"entitypath", entityPath, "left", primaryValueS, "top", secondaryValueS};
			case SKETCH_RESIZE_WIDTH:
			case SKETCH_RESIZE_HEIGHT:
				return new String[]{"delta", valueS};
			case SKETCHSELECT:
				return new String[]{"entitypath", entityPath, "select", String.valueOf(select), "clear", String.valueOf(clear)};
			case SKETCHMULTISELECT:
				return new String[]{"entitypaths", FlStringUtil.delimitedString(entityPaths, ",")};
			// The case of WIDGETCHANGES will not be considered here since they are saved individually instead,
			// so there is no need to consider it here.
			default:
				throw new RuntimeException("No XML X-command translation found for RecorderListCommand of type RecordingType."+recordingType);
		}
	}
	
	/*
	 * Recording in Java code.
	 */
	@Override
	public String getTag3()
	{
		// Builds one line of Java that calls the matching xdlg method with the recorded values
		// inlined and entity paths wrapped in double quotes. WIDGETCHANGES returns null here
		// instead of throwing, and since every enum constant has a case, no current type reaches
		// the default.
		switch(recordingType)
		{
			// Adding and removing use the plain select method with a trailing boolean, true to add
			// and false to remove; SELECTCOLUMN and SELECTROW omit it.
			case ADD_SEL_COLUMN:
				return "xdlg.formEditorSelectGridColumn(" + value + ", true);";
			case ADD_SEL_ROW:
				return "xdlg.formEditorSelectGridRow(" + value + ", true);";
			case ALTCLICKWIDGET:
				return "xdlg.formEditorAltClick(\"" + entityPath + "\");";
			case CLEARROWCOL:
				return "xdlg.formEditorClearRowColSelection();";
			// CLEAR_KEEPROW passes (true, false) and CLEAR_KEEPCOL (false, true) to the same
			// method that CLEARSELECTION calls with no arguments.
			case CLEAR_KEEPROW:
				return "xdlg.formEditorClearGridSelection(true, false);";
			case CLEAR_KEEPCOL:
				return "xdlg.formEditorClearGridSelection(false, true);";
			case CLEARSELECTION:
				return "xdlg.formEditorClearGridSelection();";
			case CTRLALTCLICKWIDGET:
				return "xdlg.formEditorCtrlAltClick(\"" + entityPath + "\");";
			case FIXED_COLUMN_WIDTH:
				return "xdlg.formEditorFixedColumnWidth(" + value + ", " + primaryValue + ");";
			case FIXED_ROW_HEIGHT:
				return "xdlg.formEditorFixedRowHeight(" + value + ", " + primaryValue + ");";
			case GRID_COPY_TO:
				return "xdlg.formEditorCopyToCell(\"" + entityPath + "\", " + primaryValue + ", " + secondaryValue + ");";
			case GRID_MOVE_WIDGET:
				return "xdlg.formEditorMoveToCell(\"" + entityPath + "\", " + primaryValue + ", " + secondaryValue + ");";
			case GRID_TABLE_HEIGHT:
				return "xdlg.formEditorGridTableHeight(" + value + ");";
			case GRID_TABLE_WIDTH:
				return "xdlg.formEditorGridTableWidth(" + value + ");";
			case GRID_WIDGET_HEIGHT:
				return "xdlg.formEditorWidgetHeight(\"" + entityPath + "\", " + value + ");";
			case GRID_WIDGET_WIDTH:
				return "xdlg.formEditorWidgetWidth(\"" + entityPath + "\", " + value + ");";
			case REMOVE_SEL_COLUMN:
				return "xdlg.formEditorSelectGridColumn(" + value + ", false);";
			case REMOVE_SEL_ROW:
				return "xdlg.formEditorSelectGridRow(" + value + ", false);";
			case SELECTCELLS:
				// Each cell becomes an int array literal, so {{1,2},{3,4}} yields new int[]{1, 2}
				// and new int[]{3, 4} inside one new int[][] literal.
				String[] paths = new String[cells.length];
				for (int i=0;i<paths.length;i++)
					paths[i] = "new int[]{"+cells[i][0]+", "+cells[i][1]+"}";
				return "xdlg.formEditorSelectGridCells(new int[][]{" + FlStringUtil.delimitedString(paths, ",") + "});";
			case SELECTCOLUMN:
				return "xdlg.formEditorSelectGridColumn(" + value + ");";
			case SELECTROW:
				return "xdlg.formEditorSelectGridRow(" + value + ");";
			case SELECTTABLE:
				return "xdlg.formEditorSelectGridTable();";
			case SKETCH_COPY_TO:
				// The call takes deltaX and deltaY before the paths, while getArguments puts the
				// paths first; the "," separator between the outer quotes makes each path its own
				// string literal.
				return "xdlg.formEditorCopyWidget("+primaryValue+", "+secondaryValue+", \""+FlStringUtil.delimitedString(entityPaths, "\",\"")+"\");";
			case SKETCH_HORIZONTAL_MARGIN:
				return "xdlg.formEditorHorizontalMargin(" + value + ");";
			case SKETCH_RESIZE_HEIGHT:
				return "xdlg.formEditorResizeHeight("+value+");";
			case SKETCH_RESIZE_WIDTH:
				return "xdlg.formEditorResizeWidth("+value+");";
			case SKETCH_VERTICAL_MARGIN:
				return "xdlg.formEditorVerticalMargin(" + value + ");";
			case SKETCHMOVE:
				return "xdlg.formEditorMoveWidget(\"" + entityPath + "\", " + primaryValue + ", " + secondaryValue + ");";
			case SKETCHMULTISELECT:
				return "xdlg.formEditorSelectWidgets(\""+FlStringUtil.delimitedString(entityPaths, "\",\"")+"\");";
			case SKETCHSELECT:
				return "xdlg.formEditorSelectWidget(\"" + entityPath + "\", "+select+", "+clear+");";
			// The case of WIDGETCHANGES will not be considered here since they are saved individually instead,
			// so there is no need to consider it here.
			case WIDGETCHANGES:
				return null;
			default:
				throw new RuntimeException("Recording not implemented for type '"+recordingType.name()+"'.");
		}
	}

	/*
	 * Recording to be used in Java.
	 */
	@Override
	protected WidgetChange toWidgetChange()
	{
		// Splits the types the opposite way from the other renderers: every grid and sketch type
		// returns null, and only WIDGETCHANGES produces a change.
		switch(recordingType)
		{
			case SELECTROW:
			case SELECTCOLUMN:
			case ADD_SEL_COLUMN:
			case ADD_SEL_ROW:
			case REMOVE_SEL_COLUMN:
			case REMOVE_SEL_ROW:
			case SELECTCELLS:
			case SELECTTABLE:
			case CLEARSELECTION:
			case CLEARROWCOL:
			case CLEAR_KEEPCOL:
			case CLEAR_KEEPROW:
			case SKETCHMOVE:
			case SKETCH_RESIZE_WIDTH:
			case SKETCH_RESIZE_HEIGHT:
			case SKETCH_COPY_TO:
			case SKETCH_HORIZONTAL_MARGIN:
			case SKETCH_VERTICAL_MARGIN:
			case SKETCHSELECT:
			case SKETCHMULTISELECT:
			case GRID_COPY_TO:
			case GRID_MOVE_WIDGET:
			case GRID_TABLE_HEIGHT:
			case GRID_TABLE_WIDTH:
			case GRID_WIDGET_HEIGHT:
			case GRID_WIDGET_WIDTH:
			case ALTCLICKWIDGET:
			case CTRLALTCLICKWIDGET:
			case FIXED_COLUMN_WIDTH:
			case FIXED_ROW_HEIGHT:
				return null;

			case WIDGETCHANGES:
				// The change is fetched from the handler at call time, not stored in this command.
				WidgetChange wc = changeHandler.getChange();
				return wc;

			default:
				throw new RuntimeException("Recording not implemented for type '"+recordingType.name()+"'.");
		}
	}

	@Override
	public String getKey()
	{
		// Joins the class name, kind, widget name and type name with $. Only the three sketch
		// types append entityPath, so for the others two commands of the same type on the same
		// widget get equal keys whatever their values, e.g. GRID_TABLE_HEIGHT with 100 and with
		// 200.
		return getClass().getName()
				+ "$" +
				kind
				+ "$" +
				widgetName
				+ "$" +
				recordingType.name()
				+ ((recordingType == RecordingType.SKETCHMOVE || 
				recordingType == RecordingType.SKETCHSELECT ||
				recordingType == RecordingType.SKETCHMULTISELECT) ? "$" + entityPath : "");
	}
}
