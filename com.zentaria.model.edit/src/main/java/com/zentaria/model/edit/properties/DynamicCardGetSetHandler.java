/*
 * Reads and writes a property stored as a flat string array of key/value pairs, choosing the pair
 * whose key equals the feature's current value of the property's reference group. Construction
 * rejects any property not annotated as a reference group. Setters first update the Property
 * itself, let the reference group recompute with the stored array, and then write an edited copy
 * back to the feature.
 */
package com.zentaria.model.edit.properties;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.ReferenceGroupProp;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.nativeutil.properties.GetSetHandler;
import com.zentaria.nativeutil.properties.Property;

public class DynamicCardGetSetHandler extends AbstractModelEntityGetSetHandler implements GetSetHandler {
	private PropFeature feature;
	private Property property;
	private ReferenceGroupProp referenceGroup;

	public DynamicCardGetSetHandler(PropFeature feature, Property property) {
		if (!property.getAnnotations().isReferenceGroup())
			throw new RuntimeException("Illegal handler for property '" + property.getName() + "'");
		this.feature = feature;
		this.property = property;
		this.referenceGroup = (ReferenceGroupProp) property.getAnnotations().getReferenceGroup();
	}

	public String getString() {
		String card = feature.getString(referenceGroup.getName());
		// With no card selected, the property is reset and its default returned, or null when the
		// property has an external value.
		if (card == null) {
			property.resetToDefault();
			return !property.hasExternalValue() ? property.getString() : null;
		}
		String[] defs = feature.getStringArray(property.getName());
		// Pairs sit at even and odd indices. For example, {"a","1","b","2"} with card "b" returns
		// "2". An unpaired trailing key is never matched, and no match returns "".
		for (int i = 0; i < defs.length - 1; i=i+2) {
			if (defs[i].equals(card))
				return defs[i + 1];
		}
		return "";
	}

	public void set(String value) {
		if (!property.hasExternalValue())
			property.set(value);
		String card = feature.getString(referenceGroup.getName());
		String[] defs = feature.getStringArray(property.getName());
		referenceGroup.recompute(property, defs, feature);
		// Only the value half of the matching pair is replaced, in a clone. When no key matches
		// the card, the array read above is written back as it is.
		for (int i = 0; i < defs.length - 1; i=i+2) {
			if (defs[i].equals(card)) {
				String[] newDefs = defs.clone();
				newDefs[i + 1] = value;
				feature.set(property.getName(), newDefs);
				return;
			}
		}
		feature.set(property.getName(), defs);
	}
	
	public String[] getStringArray() {
		String[] defs = feature.getStringArray(property.getName());
		// Keeps only the values: {"a","1","b","2"} gives {"1","2"}. With an odd length, integer
		// division drops the trailing key.
		String[] result = new String[defs.length / 2];
		for (int i = 0; i < result.length; i++)
			result[i] = defs[i * 2 + 1];
		return result;
	}

	public void setIndex(String value, int index) {
		if (!property.hasExternalValue())
			property.set(value);
		String[] defs = feature.getStringArray(property.getName());
		referenceGroup.recompute(property, defs, feature);
		String[] newDefs = defs.clone();
		// The index counts pairs, so index 1 writes slot 3. An index with no value slot throws
		// ArrayIndexOutOfBoundsException.
		newDefs[index * 2 + 1] = value;
		feature.set(property.getName(), newDefs);
	}

}
