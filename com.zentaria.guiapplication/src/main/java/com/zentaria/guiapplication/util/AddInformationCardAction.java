/*
 * Opens a dialog for adding an information card, but only when the context object is a feature of
 * the information-cards type. The dialog is the view registered under its id, or a new one if none
 * is registered. After the dialog closes, the table widget handed in through setTableWidget is
 * read to select its last row, so that widget must be set before the dialog closes. Runtime
 * failures are passed to WindowLayoutUtil, which rethrows them as its own exception type.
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
import com.zentaria.widgets.actions.CsAction;

public class AddInformationCardAction extends MphContextAction implements PropWidgetAware {

	public static final String ADD_INFORMATION_CARD_ACTION_ID = "application_add_information_card_action";

	/**
	 * Read only inside the post-close callback, not when the action runs.
	 */
	private PropWidget tableWidget = null;

	public AddInformationCardAction() {
		super(ADD_INFORMATION_CARD_ACTION_ID, "Add_information_card", new CsIcon("add_row.png"));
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
				if (AppOperationID.INFORMATION_CARDS.isOfType(feature)) {
					ViewManager viewManager = getParentView().getViewManager();
					ApplicationAddInformationCardsView view = (ApplicationAddInformationCardsView) viewManager
							.getView("application_add_information_card_view");
					// When no view is registered under that id, a fresh dialog is created instead.
					if (view == null) {
						view = new ApplicationAddInformationCardsView();
					}
					view.addPostCloseOperation(new PostCloseOperation() {
						@Override
						public void postClose() {
							// select the last row after new item is added
							final CsTable table = (CsTable) tableWidget.getWidget();
							// Guards an empty table from a row index of -1. Otherwise column 2 of
							// the last row is selected: with 5 rows, cell (4, 2).
							if (table.getRowCount() > 0) {
								table.selectCell(table.getRowCount() - 1, 2);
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

	@Override
	public CsAction.TooltipMode getTooltipMode() {
		return CsAction.TooltipMode.ENHANCED;
	}
}
