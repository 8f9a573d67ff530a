/*
 * Presents a widget property set and a feature's operation properties as one set. A name the
 * feature lists among its properties is resolved through a FeaturePropSet built from the
 * operation's property set; every other name goes to the widget set. The name list joins both
 * sets' names.
 */
package com.zentaria.model.edit.properties;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.PropertyAccessor;
import com.zentaria.nativeutil.properties.PropertyAccessorSet;
import com.zentaria.util.classes.FlStringList;

import java.util.HashSet;

public class CombinedPropSet implements PropertyAccessorSet {

	private final ModelEntityWidgetPropSet widgetPropSet;
	private final FeaturePropSet featurePropSet;
	/**
	 * A snapshot of the names the feature listed at construction. Properties the feature gains or
	 * loses afterwards are not reflected here.
	 */
	private final HashSet<String> featurePropNames;

	public CombinedPropSet(ModelEntityWidgetPropSet widgetPropSet, PropFeature feature) {
		this.widgetPropSet = widgetPropSet;
		this.featurePropSet = new FeaturePropSet(feature, feature.getOperation().getPropSet());
		this.featurePropNames = new HashSet<String>();
		for (String name : feature.properties())
			featurePropNames.add(name);
	}

	public PropertyAccessor getProperty(String name) {
		// Every lookup method routes by this same membership test, so a name owned by the feature
		// always hides a widget property of the same name.
		if (featurePropNames.contains(name))
			return featurePropSet.getProperty(name);
		else
			return widgetPropSet.getProperty(name);
	}

	public IModelEntityWidgetProperty getFromAllProperty(String name) {
		if (featurePropNames.contains(name))
			return featurePropSet.getFromAllProperty(name);
		else
			return widgetPropSet.getFromAllProperty(name);
	}

	public String getName() {
		// For example, a widget set named "a" and an operation set named "b" give "a.b".
		return widgetPropSet.getName() + "." + featurePropSet.getName();
	}

	public String[] getNames() {
		FlStringList names = new FlStringList();
		names.addAll(widgetPropSet.getNames());
		names.addAll(featurePropSet.getNames());
		return names.toArray();
	}

	public PropertyAccessor getValidProperty(String name) {
		if (featurePropNames.contains(name))
			return featurePropSet.getValidProperty(name);
		else
			return widgetPropSet.getValidProperty(name);
	}

}
