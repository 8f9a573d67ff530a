/*
 * Keeps one text field in step with a single entry of a parameter. refreshFrom loads the entry's
 * string and caches it. commit writes the field back only when its text differs from that cache,
 * so Enter followed by losing focus writes once. Error marking also adds a tooltip with the full
 * text when the text looks too long for the field.
 */
package com.zentaria.guiappl.view;

import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.CsWidget;

/** A single text-field edit control bound to one entry of a parameter. */
public class ScalarFieldControl extends AbstractFeatureWidget {
    protected CsTextField textField;
    private String cachedText;

    public ScalarFieldControl(ApplFeatureViewInfo info, String featureName) {
        this(info, featureName, 0);
    }

    public ScalarFieldControl(ApplFeatureViewInfo info, String featureName, int index) {
        super(info);
        this.textField = new CsTextField(String.valueOf(featureName) + "_edit" + index, CsTextField.Width.MEDIUM);
        this.textField.setSettings(getWidgetProps());
        this.widget = this.textField;
        this.textField.addTriggerListener(this);
        // leaving the field commits it as Enter does
        this.textField.addFocusListener(this);
        this.entryIndex = index;
        this.featureName = featureName;
    }

    @Override
    public void refreshFrom(ModelDataAccess dataAccess) {
        this.dataBinding = dataAccess.getDataSet(this.featureName);
        // dataBinding is set only here, so commit needs a prior refreshFrom.
        this.cachedText = this.dataBinding.getString(this.entryIndex);
        this.textField.suspendEvents();
        this.textField.setValue(this.cachedText);
        markWidgetError(this.textField, this.cachedText);
        this.textField.resumeEvents();
    }

    @Override
    public void commit() {
        String newText = this.textField.getText();
        // Example: after loading "2", pressing Enter on "3" writes it and caches "3"; the commit
        // on focus loss then sees no change.
        if (!newText.equals(this.cachedText)) {
            this.cachedText = newText;
            this.dataBinding.setValue(newText, this.entryIndex);
            markWidgetError(this.textField, newText);
        }
    }

    @Override
    public boolean usesDirectEdit() {
        return true;
    }

    @Override
    protected void applyErrorState(CsWidget widget, AbstractFeatureWidget.ErrorTarget target, boolean inError, String errorMessage) {
        super.applyErrorState(widget, target, inError, errorMessage);
        if (widget.getToolTip() == null) {
            // show the full text as tooltip when it does not fit the field
            String text = this.textField.getText();
            // Counts each character as 7 units against the field's width: 20 characters give 140,
            // so a field narrower than 140 gets the tooltip.
            if (text.length() * 7 > this.textField.getSize().x) {
                this.textField.setToolTip("#" + text);
            }
        }
    }
}
