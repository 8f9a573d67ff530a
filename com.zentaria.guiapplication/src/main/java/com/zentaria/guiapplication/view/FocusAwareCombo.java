/*
 * Extends the property combo so a WidgetEventDispatcher sees its focus, trigger and selection
 * events. Focus and trigger events reach the dispatcher only for multi-select combos, while
 * selection changes are always passed on. On focus loss the property's current string is stored in
 * the dispatcher before the base class handles the event, and the event is forwarded only when the
 * dispatcher wants OnDataChange. The dispatcher may be null, which turns the combo back into a
 * plain PropCombo.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.propwidgets.PropCombo;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsFocusEvent;
import com.zentaria.widgets.events.CsSelectionEvent;
import com.zentaria.widgets.events.CsTriggerEvent;

public class FocusAwareCombo extends PropCombo {
    private final WidgetEventDispatcher formListener;

    public FocusAwareCombo(String tag, boolean editable, WidgetEventDispatcher formListener) {
        super(tag, editable);
        this.formListener = formListener;
    }

    public CsWidget getWidget() {
        if (this.combo == null) {
            super.getWidget();
            // Focus listener is added only if the combo is multi-select (editable) and the dispatcher wants a focus
            // event.
            if (this.multiSelect && this.formListener != null && (this.formListener.wantsEvent(ApplicationEvent.FocusGained) || this.formListener.wantsEvent(ApplicationEvent.FocusLost))) {
                this.combo.addFocusListener(this.formListener);
            }
        }
        return this.combo;
    }

    public void triggerActivated(CsTriggerEvent e) {
        super.triggerActivated(e);
        // Forwarded after the base class has handled the trigger.
        if (this.multiSelect && this.formListener != null) {
            this.formListener.triggerActivated(e);
        }
    }

    public void focusLost(CsFocusEvent e) {
        if (this.formListener != null) {
            // Decided once, before the base handler runs, so the same decision gates both storing
            // the value and forwarding the event.
            boolean fireEvent = this.multiSelect && this.formListener.wantsEvent(ApplicationEvent.OnDataChange);
            if (fireEvent && getProperty() != null) {
                // Captured before super.focusLost, so the dispatcher keeps the value as it was
                // before the base class handles the focus loss.
                this.formListener.setLastValue(getProperty().getString());
            }
            super.focusLost(e);
            if (fireEvent) {
                this.formListener.focusLost(e);
                return;
            }
            return;
        }
        super.focusLost(e);
    }

    public void selectionChanged(CsSelectionEvent e) {
        super.selectionChanged(e);
        if (this.formListener != null) {
            // Selection changes are forwarded even when the combo is not multi-select.
            this.formListener.selectionChanged(e);
        }
    }

    public void updateWidget() {
        super.updateWidget();
        // Style is applied after the base update.
        updateStyle(this.combo);
    }
}
