/*
 * Shows one entry of a parameter as a combo box built from the two arrays returned by the
 * binding's getValidValues. Selection events commit the chosen value to the entry at entryIndex. A
 * refresh reloads the choices and the selection with events suspended, so the reload does not
 * commit again.
 */
package com.zentaria.guiappl.view;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsComboBox;
import com.zentaria.widgets.events.ICsSelectionListener;

public class ComboBoxView extends AbstractFeatureWidget {

    protected CsComboBox comboBox;

    public ComboBoxView(ApplFeatureViewInfo featureInfo, String featureName) {
        this(featureInfo, featureName, 0);
    }

    public ComboBoxView(ApplFeatureViewInfo featureInfo, String featureName, int entryIndex) {
        this(featureInfo, featureName, entryIndex, null);
    }

    public ComboBoxView(ApplFeatureViewInfo featureInfo, String featureName, int entryIndex,
                        ViewUpdater viewUpdater) {
        super(featureInfo);
        this.entryIndex = entryIndex;

        // Get initial settings
        dataBinding = featureInfo.getData().getDataSet(featureName);
        // getValidValues must return at least two arrays, because the first two are passed to the
        // combo box.
        String[][] choices = dataBinding.getValidValues();


        comboBox = new CsComboBox(  featureName + "_combobox" + entryIndex, choices[0], choices[1]);
        comboBox.setSettings(getWidgetProps());

        widget = comboBox;

        comboBox.addSelectionListener((ICsSelectionListener) this);

        this.updateListener = viewUpdater;
        this.featureName = featureName;

        // Runs after setSettings, so the annotation settings reach the widget only through
        // initProperties, and only if no settings were set before.
        initProperties(featureInfo.getData().getParamSpec(featureName).annotate().getWidgetSettings());
    }


    @Override
    public void refreshFrom(ModelDataAccess dataNode) {
        dataBinding = dataNode.getDataSet(featureName);
        reloadItems();
    }

    public void reloadItems() {
		// Without suspending events, setting the selection would fire selectionChanged and commit
		// the value it just read.
		comboBox.suspendEvents();
        try {
            String[][] choices = dataBinding.getValidValues();
            comboBox.setItemsAndSelect(choices[0], choices[1], dataBinding.getString(entryIndex));
        } finally {
            comboBox.resumeEvents();
        }
    }

    @Override
    public void commit() {
        String oldvalue =  dataBinding.getString(entryIndex);
        try{
            dataBinding.setValue(comboBox.getSelectedValue(), entryIndex);
        }catch(FlException e){
            // A rejected value is replaced by the previous one before the exception is passed on,
            // so the binding never keeps a value that failed.
            dataBinding.setValue(oldvalue, entryIndex);
            throw e;
        }
    }


}
