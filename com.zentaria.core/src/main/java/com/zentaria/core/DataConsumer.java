package com.zentaria.core;

import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;

/**
 * Check of a property that refers to the feature of a list that takes a feature's data (e.g. the
 * table a plot reads), with a default value; with preferFirstAllowed the first feature of the
 * list is taken before the default.
 */
public class DataConsumer extends FeatureListCheck {

	protected final String defaultValue;
	protected final boolean preferFirstAllowed;

	public DataConsumer(PropFeature owner, ModelEntityList<?> features, String defaultValue, boolean preferFirstAllowed) {
		super(owner, features, null);
		this.defaultValue = defaultValue;
		this.preferFirstAllowed = preferFirstAllowed;
	}

	/** Sets the property back to the first allowed feature or to the default value. */
	public void resetToDefault(PropFeature feature, String property) {
		String[] allowed = getAllowedValues();
		feature.set(property, preferFirstAllowed && allowed.length > 0 ? allowed[0] : defaultValue);
	}
}
