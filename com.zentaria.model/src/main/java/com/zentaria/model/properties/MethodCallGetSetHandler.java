/*
 * Routes reads and writes of one property of a method call feature to that feature, with the
 * property named by the given Property. Getters read from the feature directly. Value and index
 * sets go through PropertySetUtil, while moves and removals call the feature itself. After a
 * matrix set, an array set at an index, or either removal, the feature rereads its dynamic
 * properties; plain value sets, single-string index sets and moves do not.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.util.PropertySetUtil;
import com.zentaria.nativeutil.properties.Property;

public class MethodCallGetSetHandler extends AbstractModelEntityGetSetHandler {

	private final MethodCallFeature feature;
	private final Property property;

	public MethodCallGetSetHandler(MethodCallFeature feature, Property property) {
		super(feature);
		this.feature = feature;
		this.property = property;
	}
	
	@Override
	public String getString() {
		return feature.getString(property.getName());
	}

	@Override
	public void set(String value) {
		PropertySetUtil.set(feature, property.getName(), value);
	}

	@Override
	public String[] getStringArray() {
		return feature.getStringArray(property.getName());
	}

	@Override
	public void set(String[] value) {
		PropertySetUtil.set(feature, property.getName(), value);
	}

	@Override
	public String[][] getStringMatrix() {
		return feature.getStringMatrix(property.getName());
	}

	@Override
	public void set(String[][] value) {
		PropertySetUtil.set(feature, property.getName(), value);
                // The dynamic properties are reread after the new matrix has been stored, so that
                // they reflect it.
                feature.readDynamicProperties();
	}

	@Override
	public void setIndex(String value, int index) {
		PropertySetUtil.setIndex(feature, property.getName(), value, index);
	}

	@Override
	public void setIndex(String[] value, int index) {
		PropertySetUtil.setIndex(feature, property.getName(), value, index);
                feature.readDynamicProperties();
	}

	@Override
	public void setIndex(String value, int index1, int index2) {
		PropertySetUtil.setIndex(feature, property.getName(), value, index1, index2);
	}

	@Override
	public void move(int fromIndex, int toIndex, int numElements) {
		feature.move(property.getName(), fromIndex, toIndex, numElements);
	}

	@Override
	public void move(int[] fromIndices, int toIndex) {
		feature.move(property.getName(), fromIndices, toIndex);
	}

	@Override
	public void remove(int index) {
		feature.remove(property.getName(), index);
                // Removing an entry is followed by a reread, as with the matrix and indexed array
                // sets.
                feature.readDynamicProperties();
	}

	@Override
	public void remove(int[] indices) {
		feature.remove(property.getName(), indices);
                feature.readDynamicProperties();
	}
}
