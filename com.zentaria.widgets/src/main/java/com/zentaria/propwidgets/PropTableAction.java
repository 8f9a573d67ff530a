/*
 * Provides one toolbar action per kind of table operation for a PropTableWidget, such as moving,
 * adding or deleting rows, clearing, loading and saving, and working with columns. Each instance
 * is fixed to one Type, which supplies its tag, text key and icon, and the Add and Delete texts
 * change when the table annotation asks for row wording. isAvailable decides from the table's
 * sorting and selection whether the action can run, and updateEnabled applies that. performAction
 * hands the work to the table model, and for file actions it first gets a path from a file chooser
 * or, for an RWT save, builds one in the app documents folder.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.FileAccessMode;
import com.zentaria.util.license.LicenseManager;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.preferences.PreferenceUtil;
import com.zentaria.widgets.CsFileChooser;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.IWindow;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.internal.CsPlugin;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PropTableAction extends CsAction{

	private PropTableWidget tableModel;
	private Type actionType;

	private IWindow window = null;
	private ITkWidgetFactory widgetFactory;

	private boolean rememberLocation = true;

	/**
	 * Each constant carries its id tag, a text key and an icon file name. EXPAND shares ADD's text
	 * and icon, but only ADD and DELETE change their text through resolveText.
	 */
	public static enum Type{MOVEUP("moveup", "Move_up", "moveup.png"), 
			MOVEDOWN("movedown", "Move_down", "movedown.png"), 
			DELETE("delete", "Delete", "delete_selected.png"), 
			ADD("add", "Add", "add_row.png"), 
			CLEAR("clear", "Clear_table", "clear.png"),
			CLEAR_LOAD("clearload", "Clear_table_and_load_from_file", "clearload.png"),
			LOAD("load", "Load_from_file", "open.png"),
			SAVE("save", "Save_to_file", "save.png"),
			RANGE("range", "Range", "rangedlg.png"),
			RESTORE("restore", "Reset_selected", "reset_to_default.png"),
			EXPAND("expand", "Add", "add_row.png"),
			SHRINK("shrink", "Remove_selected_row_and_corresponding_column", "delete_selected.png"),
			ADD_COL("addcolumn", "Add_column", "add_column.png"),
			DELETE_COL("deletecolumn", "Delete_column", "delete_selected_col.png");

		private String tag;
		private String text;
		private String icon;

		Type(String tag, String text, String icon)
		{
			this.tag = tag;
			this.text = text;
			this.icon = icon;
		}

		public String getId()
		{
			return this.tag;
		}

		public String getText2()
		{
			return this.text;
		}
		
		/**
		 * Row wording is used only when an annotation is given and asks for it, for example ADD
		 * with showAddRow() gives "Add_row"; without an annotation the constant's own text is
		 * used.
		 */
		private String resolveText(PropAnnotationInfo.TableInfo annot)
		{
			if (this == ADD && annot != null && annot.showAddRow())
				return "Add_row";
			else if (this == DELETE && annot != null && annot.showDeleteRow())
				return "Delete_row";
			else
				return this.text; 
		}

		public String getIcon()
		{
			return this.icon;
		}
		
		private String resolveIcon(PropAnnotationInfo.TableInfo annot)
		{
			if (this == ADD && annot != null && annot.showAddRow())
				return "add_row_detailed.png";
			else
				return this.icon; 
		}

		/**
		 * Linear search over all constants by tag; an unknown tag gives null.
		 */
		public static Type forId(String tag)
		{
			for (Type type : Type.values())
			{
				if (type.tag.equals(tag))
					return type;
			}
			return null;
		}
	};

	/**
	 * The default row-toolbar action set; RANGE, RESTORE and the column kinds are not part of it.
	 */
	public static final Type[] types = new Type[]{
		Type.MOVEUP, 
		Type.MOVEDOWN, 
		Type.ADD, 
		Type.DELETE, 
		Type.CLEAR, 
		Type.LOAD,
		Type.CLEAR_LOAD,
		Type.SAVE};

	public static String[] tags;

	/**
	 * Fills tags in the same order as types, so tags[i] is the id of types[i]; for example tags[2]
	 * is "add".
	 */
	static
	{
		int size = types.length;
		tags = new String[size];
		for (int i = 0; i < size; i++)
			tags[i] = types[i].tag;
	}


	public PropTableAction(Type type, PropTableWidget tableModel)
	{
		this(type, tableModel, null);
	}

	public PropTableAction(Type type, PropTableWidget tableModel, PropAnnotationInfo.TableInfo annot)
	{
		super(type.tag, type.resolveText(annot), new CsIcon(type.resolveIcon(annot)));

		this.actionType = type;
		this.tableModel = tableModel;
	}

	public void setWindow(IWindow window, ITkWidgetFactory widgetFactory)
	{
		this.window = window;
		this.widgetFactory = widgetFactory;
	}
	
	public void setRememberLocation(boolean rememberLocation)
	{
		this.rememberLocation  = rememberLocation;
	}


	/**
	 * A null from isAvailable leaves the current enabled state untouched.
	 */
	public void updateEnabled()
	{
		Boolean enabled = isAvailable();
		if (enabled != null)
			setEnabled(enabled);
	}

	/**
	 * Returns null for kinds with no rule here, such as ADD, CLEAR, LOAD and SAVE, so
	 * updateEnabled does not change them. For the row kinds the selection is tested against the
	 * model's data rows, through containsCell when the table has an append row and through
	 * endsBefore otherwise, and a failing test gives false.
	 */
	public Boolean isAvailable()
	{
		CsTable table = (CsTable) tableModel.getWidget();
		boolean sortingOn = table.isSorted();
		CsTableSelection selection = table.getSelection();

		String[][] valueList;
		switch (actionType)
		{
		case MOVEUP:
			// Moving up is off while the table is sorted, since display order then differs from
			// data order.
			if (sortingOn || selection.isEmpty() || 
					(tableModel.hasAppendRow() ? 
							!selection.containsCell(tableModel.getRowCount(), table.getRowCount() - 1) :
								!selection.endsBefore(tableModel.getRowCount())))
				return false;
			else
			{
				int firstRow = selection.getFirstRow();
				// A selection starting at row 0 cannot move up; starting at row 2 it can.
				if (firstRow > 0)
					return true;
				else
					return false;
			}
		case MOVEDOWN:
			if (sortingOn || selection.isEmpty() || 
					(tableModel.hasAppendRow() ? 
							!selection.containsCell(tableModel.getRowCount() - 1, table.getRowCount() - 2) :
								!selection.endsBefore(tableModel.getRowCount() - 1)))
				return false;
			else
				return true;
		case DELETE:
			// Deleting is also blocked once the model reports its minimum row count.
			if (tableModel.isMinimumRowCount() || selection.isEmpty() || 
					(tableModel.hasAppendRow() ? 
							!selection.containsCell(tableModel.getTableData().length, table.getRowCount() - 1) :
								!selection.endsBefore(tableModel.getTableData().length)))
				return false;
			else
				return true;
		case RANGE:
			// Needs exactly one selected item inside the data rows.
			if (!selection.isSingleItem() || !selection.endsBefore(tableModel.getTableData().length))
				return false;
			else
				return true;
		case SHRINK:
			if (selection.isEmpty() || !selection.endsBefore(tableModel.getTableData().length))
				return false;
			else
				return true;
		case ADD_COL:
			// With an append row the table must show more than that one row, so at least one data
			// row exists.
			return (tableModel.hasAppendRow() ? table.getRowCount() > 1 : table.getRowCount() > 0);
		case DELETE_COL:
			valueList = tableModel.getTableData();
			// Needs one selected cell inside the data and more than one column in the first row;
			// for example with 3 rows of 1 column it returns false, so the last column is never
			// removed.
			if (!selection.isSingleCell() || valueList.length <= 0 || valueList[0] == null ||
					valueList[0].length <= 1 || selection.getSingleColumn() >= valueList[0].length ||
					selection.getSingleRow() >= valueList.length)
				return false;
			else
				return true;
		default:
			return null;
		}
	}

	@Override
	protected void performAction()
	{
		switch (actionType)
		{
		case MOVEUP:
			tableModel.moveUp();
			break;
		case MOVEDOWN:
			tableModel.moveDown();
			break;
		case DELETE:
			tableModel.deleteSelectedRows();
			break;
		case ADD:
			tableModel.addRow();
			break;
		case CLEAR:
			tableModel.clearTable();
			break;
		// Falls through into LOAD after clearing, so the table is already cleared when the chooser
		// opens and stays cleared if the user cancels.
		case CLEAR_LOAD:
			tableModel.clearTable();
		case LOAD:
		case SAVE:
			String file = null;
			boolean load = false;
			
			boolean rwt = SystemUtil.isRWT();
			boolean rwtSave = rwt && actionType == Type.SAVE;
			
			// In RWT a save skips the chooser and writes to "Untitled.txt" in the app documents
			// folder, which is offered for download afterwards.
			if (rwtSave)
				file = com.zentaria.util.classes.FileManagerUtil.combinePath(SystemUtil.getAppDocsPath(), "Untitled.txt", FileAccessMode.DEFAULT);
			else
			{
				List<FlFileTypes.Type> fileTypes = new ArrayList<FlFileTypes.Type>();
				fileTypes.add(FlFileTypes.Type.TEXT);
				// Excel is offered only under the LLEXCEL licence; text, CSV, data and all-files
				// filters are always offered.
				if (LicenseManager.isLicensed(LicenseType.LLEXCEL))
					fileTypes.add(FlFileTypes.Type.EXCEL);
				fileTypes.add(FlFileTypes.Type.CSV);
				fileTypes.add(FlFileTypes.Type.DATA);
				fileTypes.add(FlFileTypes.Type.ALL);

				// The mode argument is 1 for SAVE and 0 for the two load kinds.
				CsFileChooser.showFileChooserDefaultLocation(this.window, this.widgetFactory, 
						"#" + this.getText(), actionType != Type.LOAD && actionType != Type.CLEAR_LOAD ? 1 : 0, 
						fileTypes.toArray(new FlFileTypes.Type[0]), 0);

				// Read before consumeResult and passed to getFile as its second argument.
				load = CsFileChooser.isResultPending();

				file = CsFileChooser.consumeResult();
				// A null result ends the action with no load or save.
				if (file == null)
					return;
				
				// The folder of the chosen file is stored as the default location unless that
				// preference is locked.
				if (rememberLocation)
				{
					String defDir = FlFileUtil.getParentPath(file);
					String propKey = "file.defaultlocations.all";

					// Update the remembered last-chosen directory.
					if (defDir != null && !PreferenceUtil.isLocked(propKey))
						Preferences.getInstance().setPreference(propKey, defDir);
				}
			}

			if (actionType == Type.LOAD || actionType == Type.CLEAR_LOAD) {
				
				File f = null;
				try {
					f = com.zentaria.util.classes.FileManagerUtil.getFile(file, load, FileAccessMode.DEFAULT);
				} catch (Exception ex) {
					FlException e2 = new FlException("Failure_reading_file", ex);
					e2.addParameterPair("File", file);
					CsPlugin.throwError(e2);					
				}
				// Files that match an importable Excel format go through transferExcel with true;
				// all others go through loadFromFile, whose failures are reported as
				// "Failure_reading_file" with the file as a parameter.
				FlFileTypes.Type type = FlFileTypes.getFilter(f, FlFileTypes.ALL_IMPORTABLE_EXCEL_FORMATS);
				if (type != null)
					this.tableModel.transferExcel(file, true);
				else
				{
					try {
						this.tableModel.loadFromFile(file);
					}
					catch (Exception e) {
						FlException e2 = new FlException("Failure_reading_file", e);
						e2.addParameterPair("File", file);
						CsPlugin.throwError(e2);
					}
				}
			}
			else {
				// Exportable Excel formats are written by transferExcel with false; anything else
				// is saved as text by saveToFile.
				FlFileTypes.Type type = com.zentaria.util.classes.FlFileTypes.getFilter(FileManagerUtil.getFile(file, FileAccessMode.DEFAULT), FlFileTypes.ALL_EXPORTABLE_EXCEL_FORMATS);
				if (type != null)
					this.tableModel.transferExcel(file, false);
				else {
					this.tableModel.saveToFile(file);
					if (rwtSave)
					{
						String url = "appdocs:///";
						String fileName = com.zentaria.util.classes.FileManagerUtil.getFileName(file, FileAccessMode.DEFAULT);
						// The download URL is the appdocs scheme, the encoded file name and a
						// download=true query.
						url = url + com.zentaria.util.methods.FlStringUtil.encodeURIQueryElement(fileName) + "?" + "download=true";
	
						ImageTokenService.getInstance().openUrl(url, FileAccessMode.DOWNLOAD);
					}
				}
			}
			break;
		case RANGE:
			tableModel.range();
			break;
		case EXPAND:
			// EXPAND and SHRINK require the model to be a PropExpandableTable, and ADD_COL and
			// DELETE_COL require a PropTable; any other model fails the cast.
			PropExpandableTable expandableTableModel = (PropExpandableTable) tableModel;
			expandableTableModel.addColumn();
			break;
		case SHRINK:
			PropExpandableTable expandableTableModel2 = (PropExpandableTable) tableModel;
			expandableTableModel2.deleteTrailingColumn();
			break;
		case ADD_COL:
			PropTable propTableModel2 = (PropTable) this.tableModel;
			propTableModel2.addColumn();
			break;
		case DELETE_COL:
			PropTable propTableModel3 = (PropTable) this.tableModel;
			propTableModel3.deleteColumn();
			break;
		default:
			// Kinds without a case of their own, such as RESTORE, reach the model as their id tag.
			this.tableModel.performRowAction(actionType.getId());
		}
	}

	/**
	 * Table actions create no undo entry and show no tooltip.
	 */
	@Override
	public UndoType getUndoType()
	{
		return UndoType.NONE;
	}

	@Override
	public TooltipMode getTooltipMode()
	{
		return TooltipMode.DISABLED;
	}
}
