/*
 * Turns one recorded table action into its playback outputs: a script line from getTag3, an XML
 * element name from getCommandTag with attribute/value pairs from getArguments, a description, a
 * key and a WidgetChange. The RecordingType stored at construction picks the branch in each of
 * these methods. Each constructor fills only the fields it takes and leaves the rest at -1 or
 * null. A cell is addressed by row index or, when name is set, by name and nameColumnIndex in
 * place of the row. matchesCommand uses RecordingType.covers to decide when a new command matches
 * an earlier one on the same table tag.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.changes.WidgetChange;
import com.zentaria.widgets.changes.WidgetChangeValue;

import java.util.Arrays;

/**
 * A recorded table command.
 */
public class RecorderTableCommand extends RecorderCommand {

	/**
	 * Kinds of table action, one per branch of the translation methods below.
	 */
	public enum RecordingType {
		CLICK_COLUMN_HEADER,
		DELETE_COLUMN,
		FOCUS_CELL,
		SELECT_CELL,
		SELECT_ROWS,
		SET_CELL,
		SORTING;

		/**
		 * SELECT_CELL and SELECT_ROWS each cover SET_CELL, SELECT_CELL and SELECT_ROWS, and every
		 * other type covers only itself, so SORTING covers SORTING but not CLICK_COLUMN_HEADER;
		 * matchesCommand calls this on its own type with the other command's type.
		 */
		public boolean covers(RecordingType type) {
			return switch (this) {
				case SELECT_CELL, SELECT_ROWS -> SET_CELL == type || SELECT_CELL == type || SELECT_ROWS == type;
				default -> this == type;
			};

		}
	}
	
	private String tag;
	/**
	 * -1 marks an index the chosen constructor does not set; the row-selection constructor leaves
	 * both row and column at -1, and getKey writes them as -1.
	 */
	private int rowIndex = -1;
	/**
	 * Filled only by the row-selection constructor; otherwise null, which getKey writes as null
	 * through Arrays.toString.
	 */
	private int[] selectedRows = null;
	private int columnIndex = -1;
	private String value;
	// Name column recording:
	private String name = null;
	private int nameColumnIndex = -1;
	
	private RecordingType recordingType;

	/**
	 * Passed on to the WidgetChange built in toWidgetChange, and set only by the constructors that
	 * take it.
	 */
	private String subTag;

	
	/**
	 * Records a cell by row and column index, as SET_CELL.
	 */
	public RecorderTableCommand(String kind, String build, String tag, int rowIndex, int columnIndex, String value) {
		this(kind, build, tag, rowIndex, columnIndex, value, RecordingType.SET_CELL);

	}
	
	
	public RecorderTableCommand(String kind, String build, String tag, int rowIndex, int columnIndex, String value, RecordingType cellRecordingType) {
		super(kind, build);

		// Every constructor rejects a null or empty tag, which lets matchesCommand call tag.equals
		// without a null check.
		if(tag == null || tag.length()==0)
			throw new IllegalArgumentException("Widget tag must not be empty in recording.");

		this.tag = tag;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.value = value;
		// A null value becomes empty, so getTag3 writes an empty quoted string rather than the
		// text null.
		if(this.value == null)
			this.value = "";
		this.recordingType = cellRecordingType;
	}
	
	/**
	 * Records a cell by name and nameColumnIndex; rowIndex is still stored, and it is what getKey
	 * and matchesCommand compare.
	 */
	public RecorderTableCommand(String kind, String build, String tag, String name, int nameColumnIndex, int rowIndex, int columnIndex, String value) {
		this(kind, build, tag, name, nameColumnIndex, rowIndex, columnIndex, value, RecordingType.SET_CELL);
	}

	
	public RecorderTableCommand(String kind, String build, String tag, String name, int nameColumnIndex, int rowIndex, int columnIndex, String value, RecordingType cellRecordingType) {
		super(kind, build);

		if(tag == null || tag.length()==0)
			throw new IllegalArgumentException("Widget tag must not be empty in recording.");

		this.tag = tag;
		this.name = name;
		this.nameColumnIndex = nameColumnIndex;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.value = value;
		if(this.value == null)
			this.value = "";
		this.recordingType = cellRecordingType;
	}


	/**
	 * Takes only a column, which is all that the CLICK_COLUMN_HEADER, DELETE_COLUMN and SORTING
	 * branches read; rowIndex stays -1 and value stays null.
	 */
	public RecorderTableCommand(String kind, String build, String tag, String subTag, RecordingType recordingType, int columnIdx) {
		super(kind, build);
		
		if(tag == null || tag.length()==0)
			throw new IllegalArgumentException("Widget tag must not be empty in recording.");

		this.tag = tag;
		this.subTag = subTag;
		this.columnIndex = columnIdx;
		this.recordingType = recordingType;
	}


	/**
	 * Adds a row to the column form, as FOCUS_CELL needs for its {row, column} change value.
	 */
	public RecorderTableCommand(String kind, String build, String tag, String subTag, RecordingType recordingType, int rowIdx, int columnIdx) {
		super(kind, build);
		
		if(tag == null || tag.length()==0)
			throw new IllegalArgumentException("Widget tag must not be empty in recording.");

		this.tag = tag;
		this.subTag = subTag;
		this.rowIndex = rowIdx;
		this.columnIndex = columnIdx;
		this.recordingType = recordingType;
		
	}
	
	 
	/**
	 * The array is copied, so later changes to the caller's array leave the recording alone; the
	 * type is always SELECT_ROWS.
	 */
	public RecorderTableCommand(String kind, String build, String tag, String subTag, int ... selectedRows) {
		super(kind, build);
		
		if(tag == null || tag.length()==0)
			throw new IllegalArgumentException("Widget tag must not be empty in recording.");

		this.tag = tag;
		this.subTag = subTag;
		this.selectedRows = Arrays.copyOf(selectedRows, selectedRows.length);
		recordingType = RecordingType.SELECT_ROWS;
	}
	 


	/**
	 * Only FOCUS_CELL and SORTING produce a change: FOCUS_CELL carries {rowIndex, columnIndex},
	 * for example {4, 2}, and SORTING carries the column index; every other type returns null.
	 */
	@Override 
	protected WidgetChange toWidgetChange() { 
		WidgetChange handler = null;
		switch (recordingType) {
			case CLICK_COLUMN_HEADER :  
				break;   
			case DELETE_COLUMN :
				break;
			case FOCUS_CELL :
				handler = new WidgetChange(kind, widgetName, tag, subTag, WidgetChange.WidgetType.TABLE, WidgetChange.ChangeType.FOCUS, new WidgetChangeValue(new int[]{rowIndex, columnIndex}));  
				break;
  
			case SELECT_CELL :
				break;
			case SELECT_ROWS :
				break;
			case SET_CELL :
				break; 
			case SORTING :  
				handler = new WidgetChange(kind, widgetName, tag, subTag, WidgetChange.WidgetType.TABLE, WidgetChange.ChangeType.SORTING, new WidgetChangeValue(columnIndex));
				break;
			default :
				throw new RuntimeException("No widget change found for RecorderTableCommand of type '" + recordingType + "'.");
		}
		return handler;  
		
	} 

	
	/**
	 * Builds one script call per type, with tag, name and value inside quotes; FOCUS_CELL and
	 * SORTING return null. When name is set, it replaces the row index: tag "grid", name "Total",
	 * nameColumnIndex 0 and column 3 give xdlg.selectTableCell("grid", "Total", 0, 3);.
	 */
	@Override
	public String getTag3() { 
		String tag3 = null;
		switch  (recordingType) {
			case CLICK_COLUMN_HEADER :
				tag3 = "xdlg.clickTableColumnHeader(\"" + tag + "\", " + columnIndex + ");";  
				break;
			case DELETE_COLUMN :
				tag3 = "x.deleteTableColumn(\"" + tag + "\", " + columnIndex + ");";  
				break;
			case FOCUS_CELL :
				break;
			case SELECT_CELL:  
				if(name == null)
					tag3 = "xdlg.selectTableCell(\"" + tag + "\", " + rowIndex + ", " + columnIndex + ");";  
				else 
					tag3 = "xdlg.selectTableCell(\"" + tag + "\", \"" + name + "\", " + nameColumnIndex + ", " + columnIndex + ");";  
				break;  
			case SELECT_ROWS : 
				// Rows are separated by a comma and space inside an int array literal, whereas
				// getArguments separates them with spaces.
				tag3 = "xdlg.selectTableRows(\"" + tag + "\", new int[]{" + FlStringUtil.delimitedString(FlStringUtil.valueOf(selectedRows), ", ") + "});";
				break; 
			case SET_CELL :
				if(name == null)
					tag3 = "xdlg.setTableValue(\"" + tag + "\", " + rowIndex + ", " + columnIndex + ", " +"\"" + value + "\"" + ");";
				else 
					tag3 = "xdlg.setTableValue(\"" + tag + "\", \"" + name + "\", " + nameColumnIndex + ", " + columnIndex + ", " +"\"" + value + "\"" + ");";
				break;   
			case SORTING : 
				break;
			default :
				throw new RuntimeException("No X-command translation found for RecorderTableCommand of type '" + recordingType + "'.");
		}
		return tag3;
	}


	/**
	 * FOCUS_CELL and SORTING have no XML element and return null, in line with their null
	 * arguments.
	 */
	@Override
	public String getCommandTag() {  
		switch (recordingType) {
			case CLICK_COLUMN_HEADER :
				return XMLXElement.TABLECOLUMN.getElementName();
			case DELETE_COLUMN :
				return XMLXElement.TABLECOLUMN.getElementName();
			case FOCUS_CELL :
				return null;
			case SELECT_CELL :
				return XMLXElement.TABLECELLSELECT.getElementName();
			case SELECT_ROWS :
				return XMLXElement.TABLEROWS.getElementName();
			case SET_CELL : 
				return XMLXElement.TABLECELLSETVALUE.getElementName(); 
			case SORTING :	
				return null;
		}
		throw new RuntimeException("No XML X-command element name found for RecorderTableCommand of type '" + recordingType + "'.");
	}


	/**
	 * Returns a flat array that alternates attribute name and value: CLICK_COLUMN_HEADER on tag
	 * "grid", column 2 gives tabletag, grid, action, clickheader, columnindex, 2. The SET_CELL
	 * pairs hold no tabletag entry.
	 */
	@Override
	public String[] getArguments() {
		switch (recordingType) {
			case CLICK_COLUMN_HEADER : 
				return new String[] {"tabletag", tag, "action", "clickheader", "columnindex", String.valueOf(columnIndex)};
			case DELETE_COLUMN :
				return new String[] {"tabletag", tag, "action", "delete", "columnindex", String.valueOf(columnIndex)};
			case FOCUS_CELL :
				return null;
			case SELECT_CELL :
				if(name == null)
					return new String[] {"tabletag", tag, "rowindex", String.valueOf(rowIndex), "columnindex", String.valueOf(columnIndex)};
				else 
					return new String[] {"tabletag", tag, "name", name, "namecolumnindex", String.valueOf(nameColumnIndex), "columnindex", String.valueOf(columnIndex)};
			case SELECT_ROWS :
				return new String[] {"tabletag", tag, "action", "select", "rowindices", FlStringUtil.delimitedString(FlStringUtil.valueOf(selectedRows), " ")};
			case SET_CELL : 
				if(name == null)
					return new String[] {"rowindex", String.valueOf(rowIndex), "columnindex", String.valueOf(columnIndex), "value", value};
				else
					return new String[] {"name", name, "namecolumnindex", String.valueOf(nameColumnIndex), "columnindex", String.valueOf(columnIndex), "value", value};
			case SORTING : 
				return null;
		}
		throw new RuntimeException("No XML X-command attribute/value list defined for RecorderTableCommand of type '" + recordingType + "'.");
	}
	
	
	/**
	 * Only SET_CELL has a description, its table tag; every other type returns null.
	 */
	@Override
	public String getDescription() {
		switch (recordingType) {
			case CLICK_COLUMN_HEADER :
				return null;
			case DELETE_COLUMN :
				return null;
			case FOCUS_CELL :
			case SELECT_CELL :
				return null;
			case SELECT_ROWS :
				return null;
			case SET_CELL : 
				return tag;
			case SORTING : 
				return null;
		}
		throw new RuntimeException("No XML X-command attribute/value list defined for RecorderTableCommand of type '" + recordingType + "'.");
	}
	
	
	/**
	 * Joins class name, type, tag, row, column and rows with $, so a SET_CELL on "grid" at row 3,
	 * column 1 ends in $SET_CELL$grid$3$1$null. Name and value are not in the key, so two SET_CELL
	 * recordings on the same cell share it.
	 */
	@Override
	public String getKey() {
		return getClass().getName() + "$" + recordingType + "$" + tag + "$" + rowIndex + "$" + columnIndex + "$" + Arrays.toString(selectedRows);
	}

	
	/**
	 * A match needs another table command with the same tag whose type this command's type covers;
	 * the switch then decides per type.
	 */
	@Override
    protected boolean matchesCommand(RecorderCommand command) {
       if (command instanceof RecorderTableCommand) {
    	   RecorderTableCommand otherCommand = (RecorderTableCommand)command;
           if (recordingType.covers(otherCommand.recordingType) && ((RecorderTableCommand)command).tag.equals(tag)) {
        	   switch (recordingType) {
	        	   case SELECT_CELL -> {
	        		   // SELECT_CELL matches a SET_CELL only at the same row and column, and any
	        		   // other covered type leaves the arrow case and reaches return true. A
	        		   // SELECT_CELL at (2, 3) fails against a SET_CELL at (2, 4) but matches a
	        		   // SELECT_ROWS on the same tag.
	        		   if (otherCommand.recordingType == RecordingType.SET_CELL) {
	        			   return otherCommand.rowIndex == rowIndex && otherCommand.columnIndex == columnIndex;
	        		   }
        		   } 
	        	   // SELECT_ROWS matches every covered command on the same tag.
	        	   case SELECT_ROWS -> {  
        		   }
        		   // The other command is SET_CELL as well here, because SET_CELL covers only
        		   // itself.
        		   case SET_CELL -> {
        			   return otherCommand.rowIndex == rowIndex && otherCommand.columnIndex == columnIndex;
        		   }
        		   // The remaining types never match, not even an identical command.
        		   default -> {
        			   return false;
        		   }
        	   }
        	   return true;
           }
       }
       return false;
    }



	
}
