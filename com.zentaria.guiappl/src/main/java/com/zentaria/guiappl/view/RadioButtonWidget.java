/*
 * Radio button that stands for one value of a parameter entry. refreshFrom turns it on when the
 * entry's current string equals that value, and commit writes the value back when the button is
 * on. Buttons built for the same featureName share the button group the model keeps under that
 * name.
 */
package com.zentaria.guiappl.view;

import com.zentaria.util.classes.WidgetSettings;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsRadioButton;
import com.zentaria.widgets.events.ICsTriggerListener;

/**
 * Radio button bound to one value of a parameter.
 */
public class RadioButtonWidget extends AbstractFeatureWidget {

	private CsRadioButton radioButton;
	private String selectedValue;

	public RadioButtonWidget(ApplFeatureViewInfo featureInfo,
			String featureName, String selectedValue) {
		this(featureInfo, featureName, selectedValue, 0);
	}

	public RadioButtonWidget(ApplFeatureViewInfo featureInfo,
			String featureName, String selectedValue, int entryIndex) {
		this(featureInfo, featureName, selectedValue, entryIndex, null);
	}

	public RadioButtonWidget(ApplFeatureViewInfo featureInfo,
			String featureName, String selectedValue, int entryIndex,
			ViewUpdater updateListener) {
		super(featureInfo);
		this.selectedValue = selectedValue;
		this.entryIndex = entryIndex;

		ModelDataAccess model = featureInfo.getData();
		dataBinding = model.getDataSet(featureName);
		// Row 0 of the valid-values table holds the values and row 1 their labels at the same
		// index, so the label is found by the value's position.
		String[][] labels = dataBinding.getValidValues();
		int i = FlStringUtil.indexOf(labels[0], selectedValue);
		String label = labels[1][i];

		radioButton = new CsRadioButton(featureName + "_" + i + "_radio"
				+ entryIndex, label, model.getButtonGroup(featureName));

		widget = radioButton;
		radioButton.addTriggerListener((ICsTriggerListener) this);
		radioButton.applySettings(new WidgetSettings().withLabel(label));
		this.updateListener = updateListener;
		this.featureName = featureName;
	}

	@Override
	public void refreshFrom(ModelDataAccess model) {
		dataBinding = model.getDataSet(featureName);
		// Events are suspended around setOn so that syncing from the model is not reported as a
		// user trigger.
		radioButton.suspendEvents();
		radioButton.setOn(dataBinding.getString(entryIndex).equals(
				selectedValue));
		radioButton.resumeEvents();
	}

	@Override
	public void commit() {
		if (radioButton.isOn()) {
			String oldValue = dataBinding.getString(entryIndex);
			// If the write fails, the previous string is written back before the exception is
			// rethrown.
			try {
				dataBinding.setDisplayValue(selectedValue, entryIndex);
			} catch (FlException e) {
				dataBinding.setDisplayValue(oldValue, entryIndex);
				throw e;
			}
		}
	}
}
