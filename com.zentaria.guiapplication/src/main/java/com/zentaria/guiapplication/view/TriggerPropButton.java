/*
 * Adds one extra trigger listener to a property push button, called after the base class handles
 * each trigger, and finishes the button after each update. The listener may be null, in which case
 * triggers are handled only by the base class.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.propwidgets.PropPushButton;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

public class TriggerPropButton extends PropPushButton {
    private final ICsTriggerListener listener;

    public TriggerPropButton(String tag, boolean toggleButton, ICsTriggerListener listener) {
        super(tag, toggleButton);
        this.listener = listener;
    }

    public CsWidget getWidget() {
        if (this.button == null) {
            // The base call creates this.button on the first request.
            super.getWidget();
        }
        return this.button;
    }

    public void triggerActivated(CsTriggerEvent e) {
        super.triggerActivated(e);
        if (this.listener != null) {
            this.listener.triggerActivated(e);
        }
    }

    public void updateWidget() {
        super.updateWidget();
        // Runs after the base update so it finishes the updated button.
        finishUpdate(this.button);
    }
}
