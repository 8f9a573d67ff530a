package com.zentaria.guiappl.view;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsComboBox;
import com.zentaria.widgets.events.ICsSelectionListener;

/**
 * Combo box for one parameter value at entryIndex. Choices come in pairs, where choices[0] are
 * keys and choices[1] are labels.
 */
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
        String[][] choices = dataBinding.getChoices();


        comboBox = new CsComboBox(  featureName + "_combobox" + entryIndex, choices[0], choices[1]);
        comboBox.setProperties(getWidgetProps());

        widget = comboBox;

        comboBox.addSelectionListener((ICsSelectionListener) this);

        this.updateListener = viewUpdater;
        this.featureName = featureName;

        initProperties(featureInfo.getData().getParamSpec(featureName).annotate().getWidgetSettings());
    }


    @Override
    public void refreshFrom(ModelDataAccess dataNode) {
        dataBinding = dataNode.getDataSet(featureName);
        reloadItems();
    }

    public void reloadItems() {
		comboBox.beginUpdate();
        try {
            String[][] choices = dataBinding.getChoices();
            // The stored value is passed in as the selection, so reloading keeps the combo in step
            // with the model.
            comboBox.setItems(choices[0], choices[1], dataBinding.getValue(entryIndex));
        } finally {
            comboBox.endUpdate();
        }
    }

    @Override
    public void commit() {
        // If the new key is rejected with FlException, the old value is written back and the
        // exception is thrown on.
        String oldvalue =  dataBinding.getValue(entryIndex);
        try{
            dataBinding.setValue(comboBox.getSelectedKey(), entryIndex);
        }catch(FlException e){
            dataBinding.setValue(oldvalue, entryIndex);
            throw e;
        }
    }


}
