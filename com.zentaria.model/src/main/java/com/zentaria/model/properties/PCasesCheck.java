/*
 * Choice options for a feature, with the fixed values "all" and "user", plus a leading empty
 * choice while the feature is initializing. Descriptions follow the same order, so description i
 * matches value i.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativeutil.properties.ChoiceOptions;

public class PCasesCheck extends ChoiceOptions {

	private PropFeature feature;

	public PCasesCheck(PropFeature feature) {
		// Empty arrays are enough because both value and description getters are overridden.
		super(new String[0], new String[0]);
		this.feature = feature;
	}

	@Override
	public String[] getAllowedValues() {
		if (feature != null && feature.isInitializing()) {
			return new String[] { "", "all", "user" };
		} else {
			return new String[] { "all", "user" };
		}
	}

	@Override
	public String[] getDescriptions() {
		return describeValid();
	}

	@Override
	public String[] describeValid() {
		if (feature != null && feature.isInitializing()) {
			return new String[] { "", "All", "User_defined" };
		} else {
			return new String[] { "All", "User_defined" };
		}
	}

}
