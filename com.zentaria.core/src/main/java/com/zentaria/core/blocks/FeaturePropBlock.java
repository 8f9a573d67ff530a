package com.zentaria.core.blocks;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.properties.PropBlock;
import com.zentaria.nativeutil.properties.PropertySet;

/**
 * A property block bound to the feature it is shown for, with the property set that holds the
 * feature's properties.
 */
public abstract class FeaturePropBlock extends PropBlock {

	private final PropFeature feature;
	private final PropertySet propSet;

	public FeaturePropBlock(String name, String title, PropFeature feature, PropertySet propSet) {
		super(name, title);
		this.feature = feature;
		this.propSet = propSet;
	}

	public PropFeature getFeature() {
		return feature;
	}

	public PropertySet getPropSet() {
		return propSet;
	}
}
