/*
 * Binds one string property, or one element of a string-array property, to a combo box whose items
 * are the allowed values with their descriptions. getWidget builds the box lazily. applyToWidget
 * reads the bound value, fills the items with events suspended, and keeps an optional card panel
 * on the matching card. applyUpdate writes a changed selection back through the property context
 * supplied by setSpan, which is cleared when the property is unbound. lastValue links the two
 * directions: it holds the value last read or written, so only changes are pushed back.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.nativeutil.properties.PropertyCheck;
import com.zentaria.nativeutil.properties.RowCheck;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsComboBox;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsFocusEvent;
import com.zentaria.widgets.events.CsSelectionEvent;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsFocusListener;
import com.zentaria.widgets.events.ICsSelectionListener;
import com.zentaria.widgets.events.ICsTriggerListener;
import com.zentaria.widgets.recorder.RecorderBoolCommand;

public class PropCombo extends PropWidgetBase
        implements ICsFocusListener, ICsSelectionListener, ICsTriggerListener {

    /**
     * Normal binds the whole property value. Array binds the element at index of a string-array
     * property and needs a RowCheck.
     */
    protected enum Type {
        Normal, Array
    }

    protected CsComboBox combo = null;
    protected CsCardPanel cardPanel = null;
    /**
     * When true, the box is editable and also listens for trigger and focus events.
     */
    protected boolean multiSelect;
    /**
     * Value last read from or written to the binding. applyUpdate compares the current selection
     * with it.
     */
    private String lastValue;
    /**
     * Set by setSpan and cleared on unbind. applyUpdate and the Array branch of applyValue call
     * into it, so they need a bound context or they fail with NullPointerException.
     */
    private IPropertyContext propertyContext;

    protected Type valueType;
    /**
     * Element index, used only by the Array type.
     */
    protected int index;

    public PropCombo(String propertyName) {
        this(propertyName, Type.Normal);
    }

    protected PropCombo(String propertyName, Type valueType) {
        super(propertyName);
        this.valueType = valueType;
    }

    public PropCombo(String propertyName, boolean multiSelect) {
        this(propertyName);
        this.multiSelect = multiSelect;
    }

    /**
     * Array-type binding. The tag is the text from getSelection(), an underscore and the index, so
     * index 2 ends it with _2. createComboBox later names the box with this tag.
     */
    public PropCombo(String propertyName, int index, boolean multiSelect) {
        this(propertyName, Type.Array);
        this.multiSelect = multiSelect;
        this.index = index;
        setTag(getSelection() + "_" + FlStringUtil.valueOf(index));
    }

    /**
     * Creates the box on the first call and returns the same instance afterwards, so listeners are
     * attached once. Trigger and focus listeners are added only in multi-select mode.
     */
    @Override
    public CsWidget getWidget() {
        if (combo == null) {
            combo = createComboBox();
            combo.addSelectionListener(this);
            combo.setEditable(multiSelect);
            if (multiSelect) {
                combo.addTriggerListener(this);
                combo.addFocusListener(this);
            }
            applyStyleTo(combo);
        }
        return combo;
    }

    protected CsComboBox createComboBox() {
        return new CsComboBox(getTag());
    }

    /**
     * The box must already exist, so getWidget must be called first, or this fails with
     * NullPointerException. Recording is switched off while items are cleared and rebuilt. The
     * previous setting returns in finally, even when applyToWidget throws.
     */
    public void refreshItems() {
        boolean recorded = combo.isRecordable();
        combo.setRecordable(false);
        try {
            combo.clearItems();
            applyToWidget();
        } finally {
            combo.setRecordable(recorded);
        }
    }

    @Override
    protected void setSpan(IPropertyContext propertyContext) {
        this.propertyContext = propertyContext;
    }

    @Override
    public void onPropertyUnbound(IPropertyWrapper propertyWrapper) {
        this.propertyContext = null;
    }

    /**
     * Does nothing when there is no binding.
     */
    @Override
    protected void applyToWidget() {
        PropertyBinding binding = getProperty2();
        if (binding != null) {
            // Stores the bound value before populating, so a later applyUpdate sees a change only
            // if the selection then differs.
            lastValue = binding.getString();
            PropertyCheck check = getProperty2().getCheck();
            // Resume sits in finally, so events come back even when populateItems throws its
            // postponed exception. In that case the card panel and annotation steps below are
            // skipped.
            combo.suspendEvents();
            try {
                populateItems(binding, check);
            } finally {
                combo.resumeEvents();
            }
            // Shows the card named by the selected value, or no card when the panel has none by
            // that name.
            if (cardPanel != null) {
                String card = ((CsComboBox) getWidget()).getSelectedValue();
                if (cardPanel.hasCard(card)) {
                    cardPanel.selectCardNotify(card, true);
                } else {
                    cardPanel.selectCard((String) null);
                }
            }
            updateWidget();
        }
    }

    @Override
    public void updateWidget() {
        applyAnnotations(combo);
    }

    /**
     * Chooses the items, labels and selection for the value type, then fills the box. For the
     * Normal type, a value that isn't allowed can be replaced, depending on the default-type
     * annotation of the property.
     */
    protected void populateItems(PropertyBinding binding, PropertyCheck check) {
        FlException postponedException = null;

        String[] descriptions;
        String[] allowedValues;
        String selectedValue;
        switch (valueType) {
            case Array:
                RowCheck rowCheck = null;
                if (check instanceof RowCheck) {
                    rowCheck = (RowCheck) check;
                }
                // An Array binding without a RowCheck is a setup error and fails at once.
                if (rowCheck == null) {
                    throw new RuntimeException("Expected a check object implementing row checking.");
                }

                descriptions = rowCheck.getRowDescriptions(index);
                allowedValues = rowCheck.getRowAllowedValues(index);
                // The selection is read from the array only when the row has allowed values. In
                // that case, index must lie within the bound string array.
                if (allowedValues != null && allowedValues.length > 0) {
                    selectedValue = binding.getStringArray()[index];
                } else {
                    selectedValue = null;
                }
                break;

            case Normal:
            default:
                descriptions = check.getDescriptions();
                allowedValues = check.getAllowedValues();
                selectedValue = binding.getString();
                // Unless both arrays are present, no replacement is attempted, and the box is
                // cleared below.
                if (allowedValues == null || descriptions == null) {
                    break;
                }

                IAnnotation.DefaultType defaultValueOverrideMode = getProperty2().getAnnotations().getDefaultType();
                switch (defaultValueOverrideMode) {
                    // Example: allowed values are a, b and c, the bound value is z and the default
                    // is b. Then b is selected and description 1 becomes "Invalid_value_X#z". If
                    // the default isn't allowed either, the first allowed value is used. With no
                    // allowed values, the default is selected and no label changes.
                    case DEFAULT_VALUE: {
                        if (ArrayUtil.contains(allowedValues, selectedValue) == false) {

                            // Select the default value.
                            selectedValue = binding.getDefault();
                            int allowedValueIndex = ArrayUtil.indexOf(allowedValues, selectedValue);
                            if (allowedValueIndex < 0) {
                                if (allowedValues.length > 0) {
                                    selectedValue = allowedValues[0];
                                    allowedValueIndex = 0;
                                }
                            }
                            if (allowedValueIndex >= 0) {
                                descriptions[allowedValueIndex] = "Invalid_value_X#" + binding.getString();
                            }
                        }
                    }
                        break;
                    // Both modes select and relabel the first allowed value when the bound value
                    // isn't allowed. With an empty list, nothing changes.
                    case FIRST_VALUE:
                    case FIRST_VALUE_WITH_ERROR: {
                        if (allowedValues.length > 0) {
                            if (ArrayUtil.contains(allowedValues, selectedValue) == false) {
                                selectedValue = allowedValues[0];

                                descriptions[0] = "Invalid_value_X#" + binding.getString();

                                // The exception is built here but thrown only after the
                                // replacement items are set, so the box still shows them.
                                if (defaultValueOverrideMode == IAnnotation.DefaultType.FIRST_VALUE_WITH_ERROR) {
                                    postponedException = new FlException("Invalid_value_X_found_for_property_Y#"
                                            + binding.getString() + "#" + FlLocale.getString(binding.getDescription()));
                                }
                            }
                        }
                    }
                        break;
                    default:
                        break;
                }

                break;
        }
        if (allowedValues == null || descriptions == null) {
            combo.clearItems();
        } else {
            combo.setItemsAndSelect(allowedValues, descriptions, selectedValue);
            if (postponedException != null) {
                throw postponedException;
            }
        }
    }

    /**
     * Pushes the selection back only when it differs from lastValue, or when it is null. lastValue
     * moves to the new value before the write.
     */
    @Override
    protected void applyUpdate() {
        PropertyBinding binding = getProperty2();
        if (binding != null) {
            final String value = combo.getSelectedValue();
            final String previous = lastValue;
            lastValue = value;
            if ((value == null) || (!value.equals(previous))) {
                PropAnnotationInfo.NotificationInfo notificationAnnotation = binding.getAnnotations().getNotification();
                if (notificationAnnotation != null && notificationAnnotation.isEnabled()) {
                    // With notifications enabled, the write runs as a context action. An
                    // FlException restores the previous value and is then rethrown.
                    propertyContext.runWithAction(new IPropertyContext.Action() {
                        @Override
                        public void execute() {
                            try {
                                applyValue(value);
                            } catch (FlException e) {
                                applyValue(previous);
                                throw e;
                            }
                        }
                    });
                } else {
                    applyValue(value);
                }
                // Flushes the context at once unless the property defers updates.
                if (!binding.getAnnotations().isDeferredUpdate()) {
                    propertyContext.flush();
                }
            }
        }
    }

    /**
     * The Array type writes one element. When the check is a RowCheck, the write goes through it
     * inside a context action; otherwise it uses setIndex with the index.
     */
    protected void applyValue(final String value) {
        switch (valueType) {
            case Array:
                PropertyCheck check = getProperty2().getCheck();
                if (check instanceof RowCheck) {
                    propertyContext.runWithAction(new IPropertyContext.Action() {
                        @Override
                        public void execute() {
                            ((RowCheck) check).setRowValue(value, index);
                        }
                    });
                } else {
                    getProperty2().setIndex(value, index);
                }
                break;

            case Normal:
            default:
                getProperty2().set(value);
                break;
        }
    }

    /**
     * Creates the widget if needed and adds a second selection listener. Unlike applyToWidget, a
     * selected value with no matching card leaves the current card shown.
     */
    public void setCardPanel(final CsCardPanel panel) {

        cardPanel = panel;
        ((CsComboBox) getWidget()).addSelectionListener(new ICsSelectionListener() {
            @Override
            public void selectionChanged(CsSelectionEvent event) {
                String card = ((CsComboBox) getWidget()).getSelectedValue();
                if (panel.hasCard(card)) {
                    panel.selectCard(card);
                }
            }
        });

    }

    /**
     * Records a command built from the widget's model, form, own and path tags when the property's
     * annotations ask for selection recording. State is cleared in either case.
     */
    @Override
    public void selectionChanged(CsSelectionEvent event) {
        if (getProperty2().getAnnotations().recordsSelection()) {
            getWidget().getRecorder().record(
                    new RecorderBoolCommand(getWidget().getModelTag(), getWidget().getFormTag(), getWidget().getTag(),
                            getWidget().getPathTag(), RecorderBoolCommand.RecordingType.WIDTH_UPDATE, true));
        }
        clearState();
    }

    /**
     * Registered only in multi-select mode, like focusLost. Both only clear state, and focusGained
     * does nothing.
     */
    @Override
    public void triggerActivated(CsTriggerEvent event) {
        clearState();
    }

    @Override
    public void focusGained(CsFocusEvent event) {
    }

    @Override
    public void focusLost(CsFocusEvent event) {
        clearState();
    }

    @Override
    public boolean synchronizeWithClient() {
        return false;
    }

}
