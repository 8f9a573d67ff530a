package com.zentaria.nativeutil.properties;

import com.zentaria.util.interfaces.IUnitConverter;

/**
 * Base of property values kept in the model: the value that a property is bound to holds what
 * the property is set to (a scalar property's value, or an array or matrix property's rows), so
 * that the model saves it and reads it back.
 */
public interface PropertyValueBase {

	String getValue();

	void setValue(String value);

	String[][] getValueArray();

	void setValueArray(String[][] values);

	/** The units by which the value's expressions are evaluated: those of its owner; none by default. */
	default IUnitConverter getUnitConverter() {
		return null;
	}
}
