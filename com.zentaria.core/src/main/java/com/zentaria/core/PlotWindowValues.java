package com.zentaria.core;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyActivationListener;

/**
 * The plot windows a plot group may be shown in (the graphics window or a new window), and the
 * side effect of choosing one: the choice is kept on the plot group.
 */
public class PlotWindowValues extends PropCheck implements PropertyActivationListener {

	private static final String[] WINDOWS = { "graphics", "new" };
	private static final String[] DESCRIPTIONS = { "Graphics", "New_window" };

	private final PropFeature feature;

	public PlotWindowValues(PropFeature feature) {
		this.feature = feature;
	}

	@Override
	public String[] getAllowedValues() {
		return WINDOWS.clone();
	}

	@Override
	public String[] getDescriptions() {
		return DESCRIPTIONS.clone();
	}

	@Override
	public void activate(Property property) {
		if (feature.hasProperty("window") && !property.getString().equals(feature.getString("window")))
			feature.set("window", property.getString());
	}
}
