package com.zentaria.core.property;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;

/**
 * Sets the values of the properties of a feature from values that come from elsewhere (another
 * feature, an event), whatever the type of the value.
 */
public final class PropertyUpdater {

	private PropertyUpdater() {
	}

	/** Sets the value of the feature's property p to val, in the form that val has. */
	public static void setValue(PropFeature feature, Property p, Object val) {
		String name = p.getName();
		if (val instanceof String[][]) {
			feature.set(name, (String[][])val);
		} else if (val instanceof String[]) {
			feature.set(name, (String[])val);
		} else if (val instanceof double[][]) {
			feature.set(name, (double[][])val);
		} else if (val instanceof double[]) {
			feature.set(name, (double[])val);
		} else if (val instanceof int[]) {
			feature.set(name, (int[])val);
		} else if (val instanceof Boolean) {
			feature.set(name, ((Boolean)val).booleanValue());
		} else if (val instanceof Integer) {
			feature.set(name, ((Integer)val).intValue());
		} else if (val instanceof Double) {
			feature.set(name, ((Double)val).doubleValue());
		} else {
			feature.set(name, val == null ? (String)null : val.toString());
		}
	}

	/**
	 * Copies the value of the property from source to feature, as it is stored; a value of one
	 * entry as its string (which a property of a list takes as a list in one string).
	 */
	public static void copyValue(PropFeature feature, PropFeature source, String prop) {
		String[][] value = source.getStringMatrix(prop);
		if (value.length == 1 && value[0].length == 1)
			feature.set(prop, value[0][0]);
		else
			feature.set(prop, value);
	}
}
