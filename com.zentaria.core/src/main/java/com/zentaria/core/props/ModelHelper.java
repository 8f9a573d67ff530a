package com.zentaria.core.props;

import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffectHandler;

/**
 * Side effect of an expression property ("&lt;prefix&gt;expr"): unless the user gave the
 * description ("&lt;prefix&gt;descractive"), the description ("&lt;prefix&gt;descr") becomes the
 * complete name of the expression in the feature's model.
 */
public abstract class ModelHelper implements SideEffectHandler {

	protected final PropFeature feature;
	protected final String prefix;

	public ModelHelper(PropFeature feature, String prefix) {
		this.feature = feature;
		this.prefix = prefix;
	}

	protected abstract Model getModel(PropFeature pf);

	protected abstract String getCompleteName(PropFeature pf, String key);

	@Override
	public void activate(Property property) {
		if (getModel(feature) == null || !feature.hasProperty(prefix + "descr"))
			return;
		if (feature.hasProperty(prefix + "descractive") && feature.getBoolean(prefix + "descractive"))
			return;
		feature.set(prefix + "descr", getCompleteName(feature, feature.getString(prefix + "expr")));
	}
}
