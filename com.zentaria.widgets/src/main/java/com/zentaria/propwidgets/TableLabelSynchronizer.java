package com.zentaria.propwidgets;

import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTableSynchronizedWidget;
import com.zentaria.widgets.CsTableWidgetSynchronizer;

import java.util.HashMap;
import java.util.Map;

/** Class to synchronize labels with a table */
public class TableLabelSynchronizer implements RowMoveListener,
		CellTextListener {

	private PropTableWidget controller;
	private Map<Integer, CsLabel> labels = new HashMap<Integer, CsLabel>();
	private Map<Integer, CsTableSynchronizedWidget> synchronizedWidgets = new HashMap<Integer, CsTableSynchronizedWidget>();
	private CsTableWidgetSynchronizer synchronizer;

	public TableLabelSynchronizer(PropTableWidget controller) {
		this.controller = controller;
		controller.addCellListener((RowMoveListener) this);
		controller.addColumnListener((CellTextListener) this);
		controller.addRefreshListener(this);
	}

	/** Adds a label to be synchronized with a cell within a table
	 * 
	 * @param column column containing the label to be updated
	 * @param label a CsLabel to update
	 */
	public void addLabel(int column, CsLabel label) {
		labels.put(column, label);		
	}
	
	public void addSynchronizedWidget(int column, CsTableSynchronizedWidget widget) {
		synchronizedWidgets.put(column, widget);		
	}
	
	public void attachSynchronizer() {
		if (synchronizer!=null)
			return;
		// Runs at most once; calling it again has no effect, even after detachSynchronizer.
		synchronizer = new CsTableWidgetSynchronizer((CsTable)controller.getWidget(), controller);
		for(Map.Entry<Integer, CsTableSynchronizedWidget> e : synchronizedWidgets.entrySet()) {
			synchronizer.registerWidget(e.getKey(), e.getValue());
			e.getValue().setSynchronizer(synchronizer);
		}		
	}

	public void detachSynchronizer() {
		// Throws a NullPointerException if attachSynchronizer has not run; the same applies to
		// updateCell and refresh.
		synchronizer.resetAll();
	}
	
	@Override
	public void onCellTextChanged(int rowIndex, String text) {
		// Labels are keyed by the number given to addLabel, which this lookup compares with the
		// row index.
		CsLabel label = labels.get(rowIndex);
		if (label!=null) {
			label.localizeIfNeeded(text+":");
		}
		
	}

	@Override
	public void updateCell(int row, int col) {
		synchronizer.refreshCell(row, col);
	}

	public void refresh() {
		synchronizer.refresh();
	}
	
}
