/*
 * Previews an entry of a file-library feature selected in a table. bind attaches a selection
 * listener that keeps the action enabled only while rows are selected, and unbind detaches it
 * again. doAction builds an embedded URI from the selected row's name and hands it to GuiServices,
 * but only for sound library data, and does nothing until bind has been called.
 */
package com.zentaria.guiapplication.runtime;

import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.propwidgets.ITableViewAction;
import com.zentaria.propwidgets.TableView;
import com.zentaria.util.classes.GuiServices;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.events.CsTableAdapter;
import com.zentaria.widgets.events.CsTableSelectionEvent;
import com.zentaria.widgets.events.ICsTableListener;

/**
 * An action that can be used to preview a library file.
 */
public class PreviewLibraryFileAction extends MphContextAction implements ITableViewAction{

	/** The Preview Library File Action name */
	public static final String PREVIEW_ACTION_NAME="application_preview_library_file_action";

	/**
	 * The table is null before bind and after unbind; doAction returns early in both states.
	 */
	private TableView tableView;
	/**
	 * Kept so unbind can remove exactly the listener that bind added.
	 */
	private ICsTableListener selectionListener;

	public PreviewLibraryFileAction() {
		super(PREVIEW_ACTION_NAME, "Preview", new CsIcon("preview.png"));
	}

	public void bind(TableView view) {
		tableView = view;
		tableView.addTableListener(selectionListener=new CsTableAdapter() {
			public void selectionChanged(CsTableSelectionEvent csTableSelectionEvent) {
				CsTableSelection sel = csTableSelectionEvent.getSelection();
				PreviewLibraryFileAction.this.setEnabled(!sel.isEmpty());
			}
		});
		// The listener only fires on later changes, so the enabled state is synced once with the
		// current selection here.
		CsTableSelection sel = ((CsTable)tableView.getTableComponent()).getSelection();
		setEnabled(!sel.isEmpty());
	}

	public void unbind(){
		// After the first call the listener is null, so a repeated unbind skips removal.
		if (selectionListener!=null) {
			tableView.removeTableListener(selectionListener);
			selectionListener=null;
		}
		tableView=null;
	}

	@Override
	protected void doAction() {
		if (tableView==null) return;
		PropFeature appFeature = null;
		if (getContext() instanceof PropFeature){
			int selectedColumn = -1;
			CsTableSelection selection = ((CsTable)tableView.getTableComponent()).getSelection();
			if (selection.isEmpty()) return;
			// The single selected row indexes into the feature's "name" array, one name per table
			// row.
			int selectedRow = selection.getSingleRow();
			appFeature = (PropFeature)getContext();
			String uri=null;
			if (AppOperationID.isOfType(appFeature, AppOperationID.FILE_LIBRARIES)){
				String[] names = appFeature.getStringArray("name");
				if (selectedRow>=0 && selectedRow<names.length) {
					uri = "embedded:///"+names[selectedRow];
				}
				// Of the file libraries, only sound library data is previewed; other library types
				// do nothing.
				if (uri!=null && AppOperationID.SOUND_LIBRARY_DATA.isOfType(appFeature)) {
					previewFile(uri);
				}
			}
		}
	}

	private void previewFile(String uri) {
		// The context model's tag is passed along with the URI.
		GuiServices.getInstance().previewFile(uri, getContextModel().tag());
	}

	@Override
	protected UndoType getUndoType() {
		// Previewing only reads the feature, so no undo entry is recorded.
		return UndoType.NONE;
	}
}
