/*
 * Keeps one checkbox in step with a single entry of a parameter whose values are the strings "1"
 * and "0", and labels it with that entry's description. refreshFrom pulls the checked state and
 * label from the model with widget events suspended. commit writes the box state back through the
 * same data set.
 */
package com.zentaria.guiappl.view;

import com.zentaria.util.classes.WidgetSettings;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsCheckBox;
import com.zentaria.widgets.events.ICsTriggerListener;

/** A single checkbox bound to one entry of a 0/1 coefficient parameter. */
public class EquCoeffCell extends AbstractFeatureWidget {
    protected CsCheckBox checkBox;

    public EquCoeffCell(ApplFeatureViewInfo info, String featureName) {
        this(info, featureName, 0);
    }

    public EquCoeffCell(ApplFeatureViewInfo info, String featureName, int index) {
        this(info, featureName, index, null);
    }

    public EquCoeffCell(ApplFeatureViewInfo info, String featureName, int index, ViewUpdater updateListener) {
        super(info);
        // Resolved here so the initial label can be read; refreshFrom replaces it with a fresh
        // data set each time.
        this.dataBinding = info.getData().getDataSet(featureName);
        String initialValue = this.dataBinding.getDescr(info.getData().getParameterContainer(featureName), index);
        this.checkBox = new CsCheckBox(String.valueOf(featureName) + "_check" + index, initialValue);
        this.checkBox.setSettings(new WidgetSettings().withText(initialValue));
        this.widget = this.checkBox;
        this.entryIndex = index;
        this.updateListener = updateListener;
        this.featureName = featureName;
        this.checkBox.addTriggerListener((ICsTriggerListener) this);
    }

    @Override
    public void refreshFrom(ModelDataAccess dataAccess) {
        this.dataBinding = dataAccess.getDataSet(this.featureName);
        this.checkBox.suspendEvents();
        try {
            // Only the exact string "1" turns the box on; "0", "true" or "1.0" all leave it off.
            this.checkBox.setOn(this.dataBinding.getString(this.entryIndex).equals("1"));
            applyValue(dataAccess);
        } finally {
            this.checkBox.resumeEvents();
        }
    }

    @Override
    public void commit() {
        String oldValue = this.dataBinding.getString(this.entryIndex);
        boolean newValue = this.checkBox.isOn();
        // If the write throws FlException, the previous string is put back before the exception is
        // rethrown, so the parameter keeps its old value.
        try {
            this.dataBinding.setValue(newValue ? "1" : "0", this.entryIndex);
        } catch (FlException e) {
            this.dataBinding.setValue(oldValue, this.entryIndex);
            throw e;
        }
    }

    protected void applyValue(ModelDataAccess dataAccess) {
        this.checkBox.localizeIfNeeded(this.dataBinding.getDescr(dataAccess.getParameterContainer(this.featureName), this.entryIndex));
    }
}
