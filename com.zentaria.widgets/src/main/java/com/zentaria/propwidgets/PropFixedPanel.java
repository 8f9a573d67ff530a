/*
 * Places property widgets at fixed x, y offsets with an alignment. moveChild and moveChildRange
 * wrap the position in a FixedPosition and register the child with the binder, whose placeWidget
 * hook adds the widget at that offset. Refresh, apply, bind, unbind and complete are handed to the
 * binder, and recursive operations and widget collection walk the binder's widgets.
 */
package com.zentaria.propwidgets;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsFixedPanel;
import com.zentaria.widgets.CsWidget;

import java.util.Collection;

/**
 * A panel handling a given X,Y-offset of property elements.
 */
public class PropFixedPanel extends CsFixedPanel implements IWidgetChildMover {

    private PropWidgetBinder<FixedPosition> binder = new PropWidgetBinder<FixedPosition>() {
        @Override
        protected void placeWidget(CsWidget transformed, FixedPosition data) {
            // The widget is added at the registered left and top offsets with the registered
            // alignment.
            addWidget(transformed, data.left, data.top, data.alignment);
        }
    };

    public PropFixedPanel(String tag) {
        this(tag, null);
    }

    public PropFixedPanel(String tag, String groupTitle) {
        super(tag, groupTitle);
    }

    @Override
    public void moveChildRange(PropWidget child, int localX, int localY, int alignment) {
        FixedPosition position = new FixedPosition(localX, localY, alignment);
        binder.register(child, position, this);
    }

    @Override
    public void moveChild(PropWidget child, int localX, int localY) {
        // Unlike moveChildRange, this always registers alignment 0.
        FixedPosition position = new FixedPosition(localX, localY, 0);
        binder.register(child, position, this);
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

    public void addItemListener(TableLabelSynchronizer arg) {
        // The synchronizer is added as a callback on the binder.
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
