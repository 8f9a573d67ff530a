/*
 * Property component that shows a placeholder until initWidget puts the wrapped widget in its
 * place. refresh does that swap and then attaches the widget as content. Its children are the
 * widget's prop nodes, but only when the widget is a container.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.propwidgets.PropComponent;
import com.zentaria.propwidgets.PropNode;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsWidget;

import java.util.Collection;

public class WidgetPropWrapper extends PropComponent {
    private CsWidget widget = null;

    protected WidgetPropWrapper(String id, CsWidget widget) {
        super(id);
        this.setContent(createPlaceholder());
        this.widget = widget;
    }

    @Override
    public CsWidget getWidget() {
        // The widget is returned only once this component has a parent widget; before that,
        // callers get null.
        return getParentWidget() != null ? this.widget : null;
    }

    public void applyRecursive(CsWidget.CsWidgetRecursiveOperation op) {
        this.widget.applyOperation(op);
    }

    public void collectChildren(Collection<PropNode> c) {
        if (this.widget instanceof CsContainer) {
            c.addAll(((CsContainer) this.widget).getPropNodes());
        }
    }

    protected void refresh() {
        initWidget();
        attachContent(this.widget);
    }

    protected void onPostInit() {
    }

    @Override
    public void initWidget() {
        setContent(this.widget);
    }
}
