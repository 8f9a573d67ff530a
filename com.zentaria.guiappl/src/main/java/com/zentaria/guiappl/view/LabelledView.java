/*
 * Wraps one push button in a minimally padded grid panel, which is the exposed widget, and runs
 * the given Action2 each time the button is pressed.
 */
package com.zentaria.guiappl.view;

import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

/**
 * A push button that runs its Action2 when pressed; the label is kept for getLabel.
 */
public class LabelledView extends FeatureWidget implements ICsTriggerListener {
    private Action2 action;
    private String label;

    public LabelledView(String featureName, String labelText, Action2 action) {
        this.label = labelText;
        // The button id is the feature name plus "_button"; the panel id adds "_button_panel".
        CsPushButton push = new CsPushButton(String.valueOf(featureName) + "_button", labelText);
        CsGridPanel panel = new CsGridPanel(String.valueOf(featureName) + "_button_panel", null);
        panel.setMinimalPadding();
        panel.add(push, 0, 0);
        this.widget = panel;
        this.action = action;
        push.addTriggerListener(this);
    }

    public void triggerActivated(CsTriggerEvent e) {
        // The action must be non-null, since it is called without a check on every press.
        this.action.execute();
    }

    public String getLabel() {
        return this.label;
    }
}
