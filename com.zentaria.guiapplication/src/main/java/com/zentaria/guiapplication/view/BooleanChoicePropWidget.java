/*
 * Shows a property as a choice list that also maps boolean-like values onto the choices. A bound
 * AnnotatedPropWidget does the annotation work: it is bound and unbound together with the base
 * widget, reset after each value refresh, and asked for edit info, the property name and
 * annotation updates. When the property's string is not one of the choices and booleanChoice is
 * set, "on" is matched against the true values and any other string against the false values. The
 * first choice found in that list is selected, and with no match the selection is cleared.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.propwidgets.AnnotatedWidget;
import com.zentaria.propwidgets.PropChoiceWidget;
import com.zentaria.propwidgets.PropMessage;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Collection;
import java.util.List;

public class BooleanChoicePropWidget extends PropChoiceWidget implements AnnotatedWidget {
    private AnnotatedPropWidget binder;
    /**
     * Enables the boolean fallback in refreshValue; without it an invalid value simply clears the
     * selection.
     */
    private final boolean booleanChoice;

    public BooleanChoicePropWidget(String tag, String display, int action, boolean booleanChoice) {
        super(tag, display, action);
        this.booleanChoice = booleanChoice;
        this.binder = new AnnotatedPropWidget(tag, this);
    }

    public void setAnnotationKind(PropAnnotationInfo.Annotation.Mode info) {
        this.binder.setEditHandler(info);
    }

    public PropAnnotationInfo.Annotation.Mode getAnnotationInfo() {
        return this.binder.getAnnotationKind();
    }

    public void setPropertyList(IPropertyContext holder) {
        super.setPropertyList(holder);
        this.binder.bindProperties(holder);
    }

    /**
     * Both removals run even when the first throws; the first exception caught is rethrown after
     * both have been tried.
     */
    public void removePropertyList(IPropertyContext holder) {
        RuntimeException savedException1 = null;
        try {
            super.removePropertyList(holder);
        } catch (RuntimeException e) {
            if (savedException1 == null) {
                savedException1 = e;
            }
        }
        try {
            this.binder.unbindProperties(holder);
        } catch (RuntimeException e2) {
            if (savedException1 == null) {
                savedException1 = e2;
            }
        }
        if (savedException1 != null) {
            throw savedException1;
        }
    }

    public void refreshValue() {
        // With no property bound, only the binder is reset.
        if (this.property != null) {
            String propValue = this.property.getString();
            if (isValidValue(propValue)) {
                super.refreshValue();
            } else {
                if (this.booleanChoice) {
                    List stateList = getChoices();
                    // Only the exact string "on" chooses the true list; "off", "true" or any other
                    // value chooses the false list.
                    boolean valueIsOn = this.property.getString().equals("on");
                    String[] possibleValues = valueIsOn ? ApplicationUtil.TRUE_BOOLEAN_VALUES : ApplicationUtil.FALSE_BOOLEAN_VALUES;
                    for (Object stateValue : stateList) {
                        // A non-null result means the choice matches an entry of the list ignoring
                        // case, so the first matching choice in list order wins.
                        if (FlStringUtil.containsIgnoreCase(possibleValues, (String) stateValue) != null) {
                            selectValue((String) stateValue);
                            // Returning here skips the binder.reset2() call at the end of the
                            // method.
                            return;
                        }
                    }
                }
                // Reached for an invalid value with no boolean match, or whenever booleanChoice is
                // false.
                selectValue(null);
            }
        }
        this.binder.reset2();
    }

    public void commitValue() throws FlException {
        super.commitValue();
    }

    public Collection<PropMessage> getMessages() {
        return super.getMessages();
    }

    public PropAnnotationInfo.Annotation getEditInfo() {
        return this.binder.getAnnotationInfo();
    }

    public void refreshAnnotations() {
        this.binder.updateWidget();
    }

    public String getPropertyName() {
        return this.binder.getAnnotationDescription();
    }

    /**
     * Display text is ignored; the choice list shows the property's value.
     */
    public void setDisplayText(String tag) {
    }

    public boolean isValidValue(String value) {
        return super.isValidValue(value);
    }
}
