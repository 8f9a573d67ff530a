/*
 * Visibility rule keyed on a model appl prop: the feature counts as visible when the prop named
 * name holds, under propName, one of allowedValues.
 */
package com.zentaria.guiappl.view;

import com.zentaria.util.methods.StringArrayMethods;

/** Hides/shows a feature depending on whether a given model property holds one of a set of values. */
public class PropertyValueRule implements FeatureViewListener {
    private final String name;
    private final String propName;
    private final String[] allowedValues;

    public PropertyValueRule(String name, String propName, String... allowedValues) {
        this.name = name;
        this.propName = propName;
        this.allowedValues = allowedValues;
    }

    /**
     * Feature changes and removals need no response; only isFeatureVisible does any work.
     */
    public void onFeatureChange(ApplFeatureViewInfo featureInfo, FeatureViewBase featureView) {
    }

    public void onFeatureRemove(ApplFeatureViewInfo featureInfo, FeatureViewBase featureView) {
    }

    public boolean isFeatureVisible(ApplFeatureViewInfo featureInfo) {
        // The property is read afresh on every call, so visibility follows the current model
        // value.
        return StringArrayMethods.contains(this.allowedValues, featureInfo.getData().getApi().getModelApplProp(this.name).getString(this.propName));
    }
}
