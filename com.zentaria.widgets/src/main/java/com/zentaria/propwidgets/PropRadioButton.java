/*
 * Binds one radio button to a single allowed value of a choice property, with several instances
 * sharing one CsButtonGroup. applyToWidget sets the button's text from the description at that
 * value's position in the allowed values, and turns the button on when the property equals its
 * value. A trigger stores the value, optionally inside an owner action, and flushes the owner
 * unless updates are delayed; the owner set by setSpan must therefore be bound first.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.CsButtonGroup;
import com.zentaria.widgets.CsRadioButton;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

/**
 * Represents a radio button corresponding to a single choice in a property of
 * type choice. One instance is used per button in a CsButtonGroup.
 */
public class PropRadioButton extends PropWidgetBase {

    private final CsButtonGroup buttonGroup;
    private CsRadioButton radioButton;
    private final String value;
    private IPropertyContext owner;

    public PropRadioButton(String selection, String value, CsButtonGroup buttonGroup) {
        super(selection);
        this.value = value;
        this.buttonGroup = buttonGroup;
        // The value is part of the tag, so buttons for the same selection get distinct tags.
        setTag(getSelection() + "." + value);
    }

    @Override
    public CsWidget getWidget() {
        if (radioButton == null) {
            radioButton = new CsRadioButton(getTag(), "", buttonGroup);
            radioButton.addTriggerListener(new ICsTriggerListener() {

                @Override
                public void triggerActivated(CsTriggerEvent e) {
                    applyUpdate();
                }
            });
        }
        return radioButton;
    }

    @Override
    protected void setSpan(IPropertyContext owner) {
        this.owner = owner;
    }

    @Override
    public void onPropertyUnbound(IPropertyWrapper owner) {
        this.owner = null;
    }

    @Override
    protected void applyToWidget() {
        if (getProperty2() != null) {
            radioButton.suspendEvents();
            try {
                String[] allowedValues = getProperty2().getCheck().getAllowedValues();
                int index = ArrayUtil.indexOf(allowedValues, value);
                // Descriptions are read by the same index as the allowed values. A value that is
                // not in the allowed list keeps its current text.
                if (index >= 0) {
                    String[] descriptions = getProperty2().getCheck().getDescriptions();
                    radioButton.localizeIfNeeded(descriptions[index]);
                }
                radioButton.setOn(value.equals(getProperty2().getString()));
            }
            finally {
                radioButton.resumeEvents();
            }
        }
    }

    @Override
    protected void applyUpdate() {
        final PropertyBinding binding = getProperty2();
        if (binding != null) {
            PropAnnotationInfo.ButtonInfo bp = binding.getAnnotations().getButtonInfo();
            // For transactional properties the store runs inside an owner action. A failed set
            // restores the previous value before rethrowing, so the property is not left with the
            // rejected value.
            if (bp != null && bp.isTransactional()) {
                owner.runWithAction(new IPropertyContext.Action() {

                    @Override
                    public void execute() {
                        String oldValue = binding.getString();
                        try {
                            binding.set(value);
                        }
                        catch (FlException ex) {
                            binding.set(oldValue);
                            throw ex;
                        }
                    }
                });
            }
            else {
                binding.set(value);
            }
            // Flushes right after storing unless the property is marked for delayed update.
            if (!binding.getAnnotations().isDelayedUpdate()) {
                owner.flush();
            }
        }
    }

}
