/*
 * Shows a choice property as a panel of radio buttons built once, from its allowed values and
 * descriptions, in a horizontal or vertical layout. Loading passes the current value to the panel,
 * runs the onValueLoaded hook, and then reapplies annotations. Storing writes the panel's selected
 * value to the property.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.nativeutil.properties.PropertyCheck;
import com.zentaria.widgets.CsRadioButton;
import com.zentaria.widgets.CsRadioButtonPanel;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

public class PropRadioGroup extends PropWidgetBase implements ICsTriggerListener {

    protected CsRadioButtonPanel radioPanel;
    protected boolean horizontal = false;

    public PropRadioGroup(String selection) {
        this(selection, false);
    }

    public PropRadioGroup(String selection, boolean horizontal) {
        super(selection);
        this.horizontal = horizontal;
    }

    @Override
    public CsWidget getWidget() {
        if (radioPanel == null) {
            // The panel can only be built while a property is bound, because its choices come from
            // the property's check.
            final PropertyBinding p = getProperty2();
            final PropertyCheck permittedValues = p.getCheck();
            radioPanel = new CsRadioButtonPanel(
              getTag(),
              getLabel(p),
              permittedValues.getAllowedValues(),
              permittedValues.getDescriptions(),
              horizontal);
            // Every button reports its trigger to this object, which responds by calling
            // clearState.
            for (CsRadioButton rb : radioPanel.getButtons()) {
                rb.addTriggerListener(this);
            }
            applyStyleTo(radioPanel);
        }
        return radioPanel;
    }

    /**
     * Subclasses can override this to change the panel's label; by default it is the property's
     * description.
     */
    protected String getLabel(PropertyBinding p) {
        return p.getDescription();
    }

    @Override
    protected void applyToWidget() {
        if (getProperty2() != null) {
            radioPanel.suspendEvents();
            try {
                radioPanel.localizeIfNeeded(getProperty2().getString());
            }
            finally {
                radioPanel.resumeEvents();
            }
            // Runs after events resume, so work done in the hook is not suppressed.
            onValueLoaded(getProperty2().getString());
            updateWidget();
        }
    }

    @Override
    public void updateWidget() {
        applyAnnotations(radioPanel);
    }

    protected void onValueLoaded(String newValue) {
    }

    @Override
    protected void applyUpdate() {
        if (getProperty2() != null) {
            getProperty2().set(radioPanel.getSelectedValue());
        }
        else {
            // Storing without a bound property is an error here, and the message names the
            // selection.
            throw new NullPointerException(
              "Trying to store value to a null property in '" + getSelection() + "'.");
        }
    }

    @Override
    public void triggerActivated(CsTriggerEvent e) {
        clearState();
    }
}
