/*
 * Table variant of EquTable that reloads all its data from the feature's model whenever its rows
 * change.
 */
package com.zentaria.guiappl.view;

public class EquCoeffTable extends EquTable {
    public EquCoeffTable(ApplFeatureViewInfo featureInfo, String featureName, Level type, int width, boolean showHeader, boolean multiline, boolean checkbox) {
        super(featureInfo, featureName, type, width, showHeader, multiline, checkbox);
    }

    @Override
    public void onRowsChanged() {
        refreshFrom(this.featureInfo.getData());
    }
}
