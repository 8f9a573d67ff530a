package com.zentaria.application.data;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.util.exceptions.FlException;

/** Numbers that a node's properties hold, with or without a unit. */
public final class UnitValueUtil {

	private UnitValueUtil() {
	}

	/**
	 * The number in the property; a value written with a unit in brackets ("2[mm]") is taken as
	 * it is written, in the unit of the source.
	 */
	public static double getValue(String propName, PropFeature feature, UnitCheck unit) {
		String value = feature.getString(propName).trim();
		int bracket = value.indexOf('[');
		if (bracket >= 0) {
			value = value.substring(0, bracket).trim();
		}
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new FlException("Invalid_number#" + feature.getString(propName));
		}
	}
}
