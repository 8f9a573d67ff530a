/*
 * Opens a dialog for adding toolbar items, but only when the context object is a table feature.
 * The dialog is the one registered under its id, or a new one if none is registered. After the
 * dialog closes, the last row of the table widget set through setTableWidget is selected, unless
 * the view reports a triggered close. Runtime failures go to WindowLayoutUtil for rethrowing.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.gui.ViewManager;
import com.zentaria.gui.views.PostCloseOperation;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.propwidgets.PropWidget;
import com.zentaria.propwidgets.PropWidgetAware;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTable;

public class AddTableActionsAction extends MphContextAction implements PropWidgetAware {

	public static final String ADD_TABLE_ACTIONS_ACTION_ID = "application_add_table_actions_action";

	private PropWidget tableWidget = null;

	public AddTableActionsAction() {
		super(ADD_TABLE_ACTIONS_ACTION_ID, "Add_toolbar_item", new CsIcon("add_row.png"));
	}

	@Override
	protected UndoType getUndoType() {
		return UndoType.NO_UNDO;
	}

	@Override
	protected void doAction() {
		Object selected = getContextObject();
		try {
			if (selected instanceof PropFeature) {
				PropFeature feature = (PropFeature) selected;
				if (AppOperationID.TABLE.isOfType(feature)) {
					ViewManager viewManager = getParentView().getViewManager();
					String viewId = "application_add_table_actions_view";
					// hasView is checked before getView, and a missing registration yields a new
					// dialog. The variable is final so the callback can read it.
					final ApplicationAddTableActionsView view = (viewManager.hasView(viewId)
							? (ApplicationAddTableActionsView) viewManager.getView(viewId)
							: new ApplicationAddTableActionsView());
					view.addPostCloseOperation(new PostCloseOperation() {
						@Override
						public void postClose() {
							// A close flagged as triggered skips the selection.
							if (!view.isTriggeredClose()) {
								// select the last row after new item is added
								final CsTable table = (CsTable) tableWidget.getWidget();
								// The empty-table guard avoids row -1. With three rows, cell (2,
								// 2) is selected.
								if (table.getRowCount() > 0) {
									table.selectCell(table.getRowCount() - 1, 2);
								}
							}
						}
					});
					viewManager.showDialogAsync(view);
				}
			}
		} catch (RuntimeException e) {
			WindowLayoutUtil.rethrowAsFlException(e);
		}
	}

	public void setTableWidget(PropWidget tableWidget) {
		this.tableWidget = tableWidget;
	}

	/**
	 * Clears the reference, so a callback that runs after this call has no widget to read.
	 */
	public void releaseTableWidget() {
		this.tableWidget = null;
	}

}
