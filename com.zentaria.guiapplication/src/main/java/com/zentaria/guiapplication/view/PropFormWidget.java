/*
 * Turns a form into an annotated property container whose sections each act as property widgets.
 * addItem adds a section for the widget and wraps it in a FormItem, a PropWidgetBase whose
 * annotations set the section title, status and tooltip on the form, keyed by the wrapped widget's
 * tag. setPropertyList binds the form's binder and then connects each item present at that moment
 * to the holder's property for that item and to the holder's events, so items have to be added
 * before binding. removePropertyList and releaseItems keep going past failures and rethrow the
 * first exception.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.propwidgets.AnnotatedWidget;
import com.zentaria.propwidgets.PropContainer;
import com.zentaria.propwidgets.PropMessage;
import com.zentaria.propwidgets.PropWidgetBase;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.util.classes.WidgetStatus;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ToolTipInfo;
import com.zentaria.widgets.CsForm;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PropFormWidget extends CsForm implements AnnotatedWidget, PropContainer {
    private AnnotatedPropWidget binder;
    /**
     * Filled by addItem in insertion order and walked in that order by binding, unbinding, refresh
     * and release.
     */
    private List<FormItem> items;

    /**
     * Adapts a section widget to the property widget protocol so annotations can reach the form.
     */
    private class FormItem extends PropWidgetBase {
        private CsWidget widget;

        protected FormItem(String tag, CsWidget widget) {
            super(tag);
            this.widget = widget;
        }

        public PropContainer getParentContainer() {
            return PropFormWidget.this;
        }

        /**
         * Reports to the base class that the item sits inside a container.
         */
        protected boolean isEmbedded() {
            return true;
        }

        public CsWidget getWidget() {
            return this.widget;
        }

        protected void applyToWidget() {
            PropertyBinding item = getProperty();
            if (item != null) {
                String label = item.getAnnotations().getFormLabel();
                if (label != null) {
                    // Keyed by the wrapped widget's tag, not by the item's tag, so the tag given
                    // to addSection must match.
                    PropFormWidget.this.setSectionTitle(this.widget.getTag(), label);
                }
            }
        }

        protected void applyUpdate() {
        }

        protected void releaseWidget() {
        }

        public void updateState() {
            applyAnnotations(this.widget);
        }

        public void setStatus(WidgetStatus status) {
            // Kept in the base class and mirrored to the form's section.
            super.setStatus(status);
            PropFormWidget.this.setItemStatus(this.widget.getTag(), status);
        }

        public void setToolTip(ToolTipInfo toolTip) {
            super.setToolTip(toolTip);
            PropFormWidget.this.setItemToolTip(this.widget.getTag(), toolTip);
        }
    }

    public PropFormWidget(String tag, String title, String tip) {
        super(title, tip);
        this.binder = new AnnotatedPropWidget(tag, this);
        this.items = new ArrayList();
    }

    public void setAnnotationKind(PropAnnotationInfo.Annotation.Mode info) {
        this.binder.setEditHandler(info);
    }

    public PropAnnotationInfo.Annotation.Mode getAnnotationInfo() {
        return this.binder.getAnnotationKind();
    }

    public PropAnnotationInfo.Annotation getEditInfo() {
        return this.binder.getAnnotationInfo();
    }

    /**
     * After the form's own annotations, each item gets the form's current annotation mode and then
     * re-applies its own annotations.
     */
    public void refreshAnnotations() {
        this.binder.updateWidget();
        for (FormItem item : this.items) {
            item.setEditHandler(this.binder.getAnnotationKind());
            item.updateState();
        }
    }

    public void setPropertyList(IPropertyContext holder) {
        this.binder.bindProperties(holder);
        for (FormItem item : this.items) {
            // Each item is linked to the property the holder returns for its selection.
            item.addActionListener(holder.getProperty(item.getSelection()));
            item.addEventListener(holder);
        }
    }

    /**
     * Unbinding runs in the same order as binding, and a failure on one item does not stop the
     * others.
     */
    public void removePropertyList(IPropertyContext holder) {
        RuntimeException savedException1 = null;
        try {
            this.binder.unbindProperties(holder);
        } catch (RuntimeException e) {
            if (savedException1 == null) {
                savedException1 = e;
            }
        }
        for (FormItem item : this.items) {
            try {
                item.removeActionListener(holder.getProperty(item.getSelection()));
            } catch (RuntimeException e2) {
                if (savedException1 == null) {
                    savedException1 = e2;
                }
            }
            try {
                item.removeEventListener(holder);
            } catch (RuntimeException e22) {
                if (savedException1 == null) {
                    savedException1 = e22;
                }
            }
        }
        if (savedException1 != null) {
            throw savedException1;
        }
    }

    public void refreshValue() {
        this.binder.reset2();
    }

    public void commitValue() throws FlException {
    }

    public Collection<PropMessage> getMessages() {
        return new ArrayList();
    }

    public String getPropertyName() {
        return this.binder.getAnnotationDescription();
    }

    public void setDisplayText(String tag) {
    }

    public void addItem(String tag, CsWidget widget, String header, boolean fill, CsMenuManager menuManager, CsActionManager actionManager) {
        // The section is added first; the item is then appended for later binding.
        addSection(widget, header, fill, menuManager, actionManager, null, false);
        this.items.add(new FormItem(tag, widget));
    }

    /**
     * Every item is released even if one throws; the first failure is rethrown at the end.
     */
    public void releaseItems() {
        RuntimeException savedException1 = null;
        for (FormItem item : this.items) {
            try {
                item.releaseWidget();
            } catch (RuntimeException e) {
                if (savedException1 == null) {
                    savedException1 = e;
                }
            }
        }
        if (savedException1 != null) {
            throw savedException1;
        }
    }
}
