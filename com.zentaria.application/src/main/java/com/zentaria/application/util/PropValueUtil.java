package com.zentaria.application.util;

import com.zentaria.application.data.DataSourceReader;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;

/** The values that form objects show. */
public final class PropValueUtil {

	private PropValueUtil() {
	}

	/**
	 * The value the form object shows: its property in the running application, else the value of
	 * its source, else its default value; "" when it has none.
	 */
	public static String getCurrentValue(PropFeature formObject) {
		Model model = formObject.getModel();
		String name = ApplicationUtil.getPropName(formObject);
		if (model.hasRuntimeAppData() && model.modelData().hasProperty(name)) {
			return model.modelData().getString(name);
		}
		String source = formObject.hasProperty(AppPropertyID.SOURCE.getPropertyName()) ? formObject.getString(AppPropertyID.SOURCE.getPropertyName()) : "";
		if (!source.isEmpty()) {
			return (String)DataSourceReader.read(source, Property.PropertyType.STRING, model, 0);
		}
		return getPropValue("defaultValue", formObject, formObject.getOperation().getPropSet(), "");
	}

	/**
	 * The value of the first of the properties (the name, then the others) that the property set
	 * has, else the default.
	 */
	public static String getPropValue(String name, PropFeature feature, PropertySet propSet, String defaultValue, String... others) {
		if (propSet.getFromAllProperty(name) != null) {
			return feature.getString(name);
		}
		for (String other : others) {
			if (propSet.getFromAllProperty(other) != null) {
				return feature.getString(other);
			}
		}
		return defaultValue;
	}
}
