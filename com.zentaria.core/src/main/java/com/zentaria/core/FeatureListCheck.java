package com.zentaria.core;

import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;

/**
 * Check of a property that refers to one feature of a feature list (e.g. the plot groups, the
 * numericals or the jobs of the model), with an optional keyword such as "all" or "new".
 */
public class FeatureListCheck extends EntityListCheck {

	public FeatureListCheck(PropFeature owner, ModelEntityList<?> features, String keyword) {
		super(owner, features, keyword);
	}
}
