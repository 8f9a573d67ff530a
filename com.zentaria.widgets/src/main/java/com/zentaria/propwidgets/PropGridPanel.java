/*
 * Lays out property widgets on a grid through a PropGridWidgetDelegate, which calls back into
 * attachWidget to place each one. cellChanged and rangeChanged save the layout state, register the
 * widget, and set the grid's row count from the last row the widget covers. Refresh, apply, bind,
 * unbind and complete are handed to the delegate, and recursive operations and widget collection
 * walk its widgets.
 */
package com.zentaria.propwidgets;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsWidget;

import java.util.Collection;

/**
 * A panel handling a grid of property elements.
 */
public class PropGridPanel extends CsGridPanel implements PropTableListener<LayoutState> {

	/**
	 * The delegate's placement calls come back to this panel's attachWidget.
	 */
	private PropGridWidgetDelegate delegate = new PropGridWidgetDelegate(this);

	public PropGridPanel(String tag) {
		super(tag, null);
	}

	public PropGridPanel(String tag, String groupTitle) {
		super(tag, groupTitle);
	}

	@Override
	public void cellChanged(PropWidget propWidget, int row, int column) {
		LayoutState state = (LayoutState)saveSettings(row, column, 1, 1);
		delegate.register(propWidget, state, this);
		// Sets the row count to the widget's row + 1; row 2 gives 3 rows.
		setRowCount(row + 1);
	}

	@Override
	public void rangeChanged(PropWidget propWidget, int row, int column, int rowSpan, int columnSpan) {
		LayoutState state = (LayoutState)saveSettings(row, column, rowSpan, columnSpan);
		// rowSpan = 2 at row 3 sets the row count to 5.
		delegate.register(propWidget, state, this);
		// the grid counts the rows of its property widgets before they are attached (a table laid out next goes below)
		setRowCount(row + rowSpan);
	}

	@Override
	public void refreshValue() {
		delegate.disposeAll();
	}

	@Override
	public void applyToProperty() throws FlException {
		delegate.checkAll();
	}

	@Override
	public void bindContext(IPropertyContext defaultContext) {
		delegate.bindProperties(defaultContext);
	}

	@Override
	public void unbindContext(IPropertyContext previousDefaultContext) {
		delegate.readProperties(previousDefaultContext);
	}

	@Override
	public void attachWidget(CsWidget transformed, LayoutState data) {
		// The saved grid state is restored before the widget is added at its row, column and span.
		restoreGridState(data);
		addSpanningWidget(transformed, data.row, data.column, data.rowSpan, data.columnSpan);
	}

	@Override
	public void attachListener(TableLabelSynchronizer listener) {
		delegate.addCallback(listener);
	}

	@Override
	public Collection<PropWidget> getChildWidgets2() {
		return delegate.getWidgets();
	}

	@Override
	public void applyOperation(CsWidgetRecursiveOperation operation) {
		super.applyOperation(operation);
		// The children are visited only when the operation accepts this panel.
		if (operation.applyToPropPanel((IWidgetNode) this)) {
			for (final PropWidget child : getChildWidgets2()) {
				child.forEachWidget(operation);
			}
		}
	}

	@Override
	protected void addPropertyWidgets(Collection<IWidgetNode> widgets) {
		for (final PropWidget child : getChildWidgets2()) {
			child.addWidgets(widgets);
		}
	}

	@Override
	public void complete() {
		delegate.refreshAll();
	}

}
