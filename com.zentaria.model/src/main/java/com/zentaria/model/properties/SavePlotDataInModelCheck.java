/*
 * Validates a setting whose allowed values are the names of the SAVE_PLOT_DATA_IN_MODEL_TYPES
 * constants, shown through their display names.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.SAVE_PLOT_DATA_IN_MODEL_TYPES;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

/**
 * Specifies setting for plot data in model
 */
public class SavePlotDataInModelCheck extends PropCheck
{
	@Override
	public boolean isValid(String val)
	{
		// Only an exact constant name is valid.
		return (ArrayUtil.contains(getAllowedValues(), val));
	}

	@Override
	public String[] getAllowedValues()
	{
		return getAllowedValuesDescriptions()[0];
	}

	@Override
	public String[] getDescriptions()
	{
		return getAllowedValuesDescriptions()[1];
	}

	public static String getDefaultValue()
	{
		// The default is the first enum constant in declaration order.
		return getAllowedValuesDescriptions()[0][0];
	}

	public static String[][] getAllowedValuesDescriptions()
	{
		// Both lists follow enum declaration order, so row 0 (names) and row 1 (descriptions) stay
		// index-aligned. The arrays are rebuilt on every call.
		FlStringList typeList = new FlStringList();
		FlStringList descrList = new FlStringList();

		for (SAVE_PLOT_DATA_IN_MODEL_TYPES type : SAVE_PLOT_DATA_IN_MODEL_TYPES.class.getEnumConstants())
		{
	      typeList.add(type.name());
		  descrList.add(type.getDisplayName());
		}

		return new String[][]{typeList.toArray(), descrList.toArray()};
	}

	@Override
	public String[] describeValid()
	{
		// The single entry wraps the allowed values in double quotes, separated by
		// quote-comma-quote.
		return new String[]{"#\"" + FlStringUtil.delimitedString(getAllowedValues(), "\", \"") + "\""};
	}
}
