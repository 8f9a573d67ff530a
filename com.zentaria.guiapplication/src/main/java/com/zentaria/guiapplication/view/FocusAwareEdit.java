/*
 * Extends the property text field so a WidgetEventDispatcher can read its value, receive focus
 * events and report validation errors back to it. On creation the field gets the column count
 * stored by setIndex, its value is handed to the dispatcher, and a focus listener is added only if
 * the dispatcher wants focus gained or lost events. On focus loss the property's string is stored
 * as the last value before the base class runs, and the event is forwarded when OnDataChange is
 * wanted. Each update may override alignment and columns from the property's edit field annotation
 * and then applies the view's style.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.propwidgets.PropEdit;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsFocusEvent;

public class FocusAwareEdit extends PropEdit implements WidgetEventDispatcher.ErrorSink {
    private final WidgetEventDispatcher listener;
    /**
     * Holds the column count given to setIndex; -1 until setIndex is called.
     */
    private int pendingIndex = -1;
    /**
     * Set only while applyText pushes text into the field.
     */
    private boolean updating;

    public FocusAwareEdit(String tag, IAnnotation.WidgetSize size, boolean showLabel, WidgetEventDispatcher listener) {
        super(tag, size, showLabel);
        this.listener = listener;
    }

    public FocusAwareEdit(String tag, int action, WidgetEventDispatcher listener) {
        super(tag, action);
        this.listener = listener;
    }

    public CsWidget getWidget() {
        if (this.textField == null) {
            super.getWidget();
            // Only applied at creation; a later setIndex call does not change a field that already
            // exists.
            this.textField.setColumns(this.pendingIndex);
            if (this.listener != null) {
                this.listener.readValue(this.textField);
                if (this.listener.wantsEvent(ApplicationEvent.FocusGained) || this.listener.wantsEvent(ApplicationEvent.FocusLost)) {
                    this.textField.addFocusListener(this.listener);
                }
            }
        }
        return this.textField;
    }

    protected void applyText(String str) {
        // The updating flag stops a setTextWithNotify that re-enters applyText from recursing.
        if (!this.updating) {
            this.updating = true;
            try {
                this.textField.setTextWithNotify(str, true);
                // Forgets the shown text so that the field's text is committed later.
                this.text = null;
            } finally {
                this.updating = false;
            }
        }
    }

    public void onErrors(String[] errs) {
        // Errors from the dispatcher are shown through the validation style together with their
        // messages.
        applyValidationStyle(false, true, false, errs);
    }

    public void updateFrom(Object value) {
        if (this.listener != null) {
            // getWidget builds the field if it does not exist yet, so the event always carries the
            // text field.
            this.listener.fireDataChange(value, getWidget());
        }
    }

    public void focusLost(CsFocusEvent e) {
        if (this.listener != null) {
            if (getProperty() != null) {
                // Unlike FocusAwareCombo, the value is stored whenever a property is bound,
                // whatever events the dispatcher wants.
                this.listener.setLastValue(getProperty().getString());
            }
            super.focusLost(e);
            if (this.listener.wantsEvent(ApplicationEvent.OnDataChange)) {
                this.listener.focusLost(e);
                return;
            }
            return;
        }
        super.focusLost(e);
    }

    public void setIndex(int index) {
        this.pendingIndex = index;
    }

    /**
     * Text edits trigger nothing here.
     */
    protected void onTextEdited() {
    }

    public void updateWidget() {
        super.updateWidget();
        PropertyBinding pi = getProperty();
        if (pi != null) {
            PropAnnotationInfo.EditFieldInfo info = pi.getAnnotations().getEditFieldInfo();
            // An annotation that is not specified leaves the columns set at creation in place.
            if (info != null && info.isSpecified()) {
                this.textField.setAlignment(info.getAlignment());
                this.textField.setColumns(info.getColumns());
            }
        }
        updateStyle(this.textField);
    }
}
