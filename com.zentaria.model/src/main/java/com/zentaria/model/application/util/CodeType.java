/*
 * Classifies a feature as UtilityClass if it has the UTILITY_CLASS operation type, else as Method,
 * null included; getHiddenIndent returns 1 for UtilityClass and 2 for Method.
 */
package com.zentaria.model.application.util;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

public enum CodeType {
	Method,
	UtilityClass;

	public static CodeType fromPropFeature(PropFeature feature) {
		if (feature == null || !AppOperationID.UTILITY_CLASS.isOfType(feature)) {
			return CodeType.Method;
		}
		return CodeType.UtilityClass;
	}

	public int getHiddenIndent() {
		return this == CodeType.UtilityClass ? 1 : 2;
	}
}
