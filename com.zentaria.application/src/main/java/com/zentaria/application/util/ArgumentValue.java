package com.zentaria.application.util;

import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.Property;

import java.util.Arrays;

/**
 * The value of an argument or initial value that the user edits in a dialog: a property of the
 * argument's type, a matrix of the given number of columns, with its choices where it has them.
 */
public class ArgumentValue extends Property {

	private final int columns;
	private final boolean isBoolean;

	public ArgumentValue(Property.PropertyType type, String description, int columns, String defaultValue, ChoiceOptions choices) {
		super(type, "argument", description, choices);
		this.columns = columns;
		this.isBoolean = choices != null && Arrays.equals(choices.getAllowedValues(), BooleanProp.VALUES);
		if (type == Property.PropertyType.STRING_MATRIX) {
			set(new String[0][columns < 0 ? 0 : columns]);
		} else if (defaultValue != null) {
			set(defaultValue);
		}
	}

	/** The number of columns of a matrix value; -1 for a scalar. */
	public int getColumns() {
		return this.columns;
	}

	/** Whether the values are booleans: the choices are the boolean ones (on, off). */
	public boolean isBoolean() {
		return this.isBoolean;
	}
}
