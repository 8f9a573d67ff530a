package com.zentaria.guiappl.view;

import com.zentaria.util.methods.ArrayUtil;

/**
 * Visibility rule: the feature is shown only while the named parameter has one of the listed
 * values.
 */
public class ListedValueRule implements FeatureViewListener {

    private String paramName;
    private String[] allowedValues;

    public ListedValueRule(String paramName, String... allowedValues) {
        this.paramName = paramName;
        this.allowedValues = allowedValues;
    }

    /**
     * Checks if the value of the parameter paramName is listed.
     * @param featureInfo The information about the current view.
     * @return True if the parameter value is listed in the values array , false otherwise.
     */
    public boolean isFeatureVisible(ApplFeatureViewInfo featureInfo) {
        // Compares the current text value of the parameter against the allowed list.
        String paramValue = featureInfo.getData().getParamValue2(paramName).get();
        return ArrayUtil.contains(allowedValues, paramValue);
    }

    /**
     * Not used.
     * @param featureInfo Not used.
     * @param featureView Not used.
     */
    public void onFeatureChange(ApplFeatureViewInfo featureInfo, FeatureViewBase featureView) {
    }

    /**
     * Not used.
     * @param featureInfo Not used.
     * @param featureView Not used.
     */
    public void onFeatureRemove(ApplFeatureViewInfo featureInfo, FeatureViewBase featureView) {
    }
}
