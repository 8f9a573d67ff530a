/*
 * Exposes a PropertySet's properties bound to one feature. Each lookup wraps the Property found by
 * name in a new FeatureProperty, whose reads and writes go to that feature and whose data binding
 * listens on it. Reference-group properties get a DynamicCardGetSetHandler; all others get a
 * PropertyGetSetHandler keyed by the property name.
 */
package com.zentaria.model.edit.properties;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyAccessor;
import com.zentaria.nativeutil.properties.PropertyAccessorSet;
import com.zentaria.nativeutil.properties.PropertySet;

public class FeaturePropSet implements PropertyAccessorSet {

	private PropFeature feature;
	private PropertySet propSet;

	public FeaturePropSet(PropFeature feature, PropertySet propSet) {
		this.feature = feature;
		this.propSet = propSet;
	}

	/** The properties of a feature of the db layer (an application's form object), through its EMF view. */
	public FeaturePropSet(com.zentaria.model.dbimodel.PropFeature feature, PropertySet propSet) {
		// Delegates to the main constructor, so both constructors bind the same way.
		this(EmfView.view(feature, PropFeature.class), propSet);
	}

	public PropertyAccessor getProperty(String name) {
		// Creates a new wrapper on every call, so two lookups of one name return distinct objects.
		return wrapProperty(propSet.getProperty(name));
	}

	public IModelEntityWidgetProperty getFromAllProperty(String name) {
		return wrapProperty(propSet.getFromAllProperty(name));
	}

	public String getName() {
		return propSet.getName();
	}

	public String[] getNames() {
		return propSet.getNames();
	}

	public PropertyAccessor getValidProperty(String name) {
		return wrapProperty(propSet.getValidProperty(name));
	}

	private FeatureProperty wrapProperty(Property property) {
		// Both branches bind the widget through PropertyDataBinding; they differ only in the
		// handler.
		if (property.getAnnotations().isReferenceGroup()) {
			DynamicCardGetSetHandler handler = new DynamicCardGetSetHandler(feature, property);
			IModelEntityDataBinding binding = new PropertyDataBinding(feature, property);
			return new FeatureProperty(property, binding, handler);
		}
		return new FeatureProperty(property, new PropertyDataBinding(feature, property), new PropertyGetSetHandler(feature, property.getName()));
	}

}
