/*
 * Offers the switch parameter names of the active features, in a list, whose operation is a switch
 * operation, optionally preceded by an empty entry. getUniqueParameterNames builds the
 * name-to-feature map and suffixes repeated names so every key is unique. getAllowedValues and
 * getDescriptions both read this map, and getSwitchParameterNames strips the suffixes again.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.ISwitchOperation;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FlStringUtil;

public class FunMatSetCheck extends PropCheck {
	
	ModelEntityList<? extends PropFeature> features;
	Boolean includeEmpty;
	String parameterName;

	public FunMatSetCheck(ModelEntityList<? extends PropFeature> features, Boolean includeEmpty, String parameterName) {
		this.features = features;
		this.includeEmpty = includeEmpty;
		this.parameterName = parameterName;
	}

	@Override
	public String[] describeValid() {
		return new String[]{"#\"" + 
				FlStringUtil.delimitedString(getAllowedValues(), "\", \"") + "\""};
	}

	@Override
	public String[] getAllowedValues() {
		FlStringList list = new FlStringList();
		if (includeEmpty) {
			list.add("");
		}
		
		for (String parameterName : getUniqueParameterNames(features, parameterName).keysToArray(false)) {
			list.add(parameterName);
		}
		return list.toArray();
	}
	
	@Override
	public String[] getDescriptions() {
		FlStringList list = new FlStringList();
		if (includeEmpty) {
			// "#" is the description of the empty entry, keeping descriptions aligned with allowed
			// values.
			list.add("#");
		}

		FlHashMap<String, PropFeature> hm = getUniqueParameterNames(features, parameterName);
		for (String parameterName : hm.keysToArray(false)) {
			PropFeature feature = hm.get(parameterName);
			list.add("#" + feature.getDisplayString());
		}
		return list.toArray();
	}
	
	public static FlHashMap<String, PropFeature> getUniqueParameterNames(ModelEntityList<? extends PropFeature> features, String parameterName) {
		FlHashMap<String, PropFeature> res = new FlHashMap<String, PropFeature>();
		if (features != null) {
			for (PropFeature feature : features) {
				if (feature.getOperation() instanceof ISwitchOperation && feature.isActive()) {
					String name = ((ISwitchOperation)feature.getOperation()).getSwitchParameter(feature);
					if (!res.containsKey(name)) {
						res.put(name, feature);
					} else {
						// Append a numeric suffix to make the name unique.
						for (int i=2;; i++) {
							String tmp = name + "-" + i;
							if (!res.containsKey(tmp)) {
								res.put(tmp, feature);
								break;
							}
						}
					}
				}
			}
		}

		return res;
	}

	@Override
	public boolean isValid(String value) {
		// A single value is always accepted; only the array form is checked against the list.
		return true;
	}

	@Override
	public boolean isValid(String[] values) {
		String[] allowedValues = getAllowedValues();
		for (String value : values) {
			// Without a feature list every value is accepted; otherwise each value must appear
			// among the current allowed values.
			if (features != null && !FlStringUtil.contains(allowedValues, value)) {
				return false;
			}
		}
		return true;
	}

	public static String[] getSwitchParameterNames(String[] modelParameters) {
		String[] retStrings = modelParameters.clone();
		for (int i=0; i< modelParameters.length; i++) {
			// Only the part before the first '-' is kept, so "p-2" becomes "p", and a name such as
			// "a-b" also becomes "a".
			retStrings[i]=FlStringUtil.strSplit(modelParameters[i], '-')[0];
		}
		return retStrings;
	}
}
