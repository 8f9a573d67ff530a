/*
 * Lays out property widgets on a grid, each in one cell or over a span of cells. cellChanged and
 * rangeChanged save the layout settings and register the widget with the binder, whose placeWidget
 * hook calls attachWidget; attachWidget applies the saved state and adds the widget over its span.
 * Refresh, apply, bind, unbind and complete are handed to the binder, and recursive operations and
 * widget collection walk the binder's widgets.
 */
package com.zentaria.propwidgets;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsExtendedGridPanel;
import com.zentaria.widgets.CsWidget;

import java.util.Collection;

/**
 * A panel handling a grid of property elements.
 */
public class PropExtendedGridPanel extends CsExtendedGridPanel implements PropTableListener<LayoutDefaults> {

    /**
     * The binder's placement hook is routed to attachWidget, so registered widgets land at their
     * saved row, column and span.
     */
    private PropWidgetBinder<LayoutDefaults> binder = new PropWidgetBinder<LayoutDefaults>() {
        @Override
        protected void placeWidget(CsWidget transformed, LayoutDefaults data) {
            attachWidget(transformed, data);
        }
    };

    public PropExtendedGridPanel(String tag) {
        super(tag, null);
    }

    public PropExtendedGridPanel(String tag, String groupTitle) {
        super(tag, groupTitle);
    }

    @Override
    public void cellChanged(PropWidget propWidget, int row, int column) {
        // A single cell is saved as a 1 by 1 span.
        LayoutDefaults defaults = (LayoutDefaults)saveSettings(row, column, 1, 1);
        binder.register(propWidget, defaults, this);
    }

    @Override
    public void rangeChanged(PropWidget propWidget, int row, int column, int rowSpan, int columnSpan) {
        LayoutDefaults defaults = (LayoutDefaults)saveSettings(row, column, rowSpan, columnSpan);
        binder.register(propWidget, defaults, this);
    }

    @Override
    public void refreshValue() {
        binder.disposeAll();
    }

    @Override
    public void applyToProperty() throws FlException {
        binder.checkAll();
    }

    @Override
    public void bindContext(IPropertyContext defaultContext) {
        binder.bindProperties(defaultContext);
    }

    @Override
    public void unbindContext(IPropertyContext previousDefaultContext) {
        binder.readProperties(previousDefaultContext);
    }

    @Override
    public void attachWidget(CsWidget transformed, LayoutDefaults defaults) {
        // The saved property state is applied before the widget is added at its row, column and
        // span.
        applyPropertyState(defaults);
        addSpanningWidget(transformed, defaults.row, defaults.column, defaults.rowSpan, defaults.columnSpan);
    }

    @Override
    public void attachListener(TableLabelSynchronizer arg) {
        binder.addCallback(arg);
    }

    @Override
    public Collection<PropWidget> getChildWidgets2() {
        return binder.getWidgets();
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
        binder.refreshAll();
    }

}
