package com.zentaria.application.javaparser;

import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;

/** Writes the code of a method. */
public final class MethodCodeWriter {

	private MethodCodeWriter() {
	}

	/** Sets the method's code; the method is compiled again before it next runs. */
	public static void setCode(PropFeature feature, String code) {
		feature.set("code", code);
		if (feature instanceof AppBuilderFeature) {
			((AppBuilderFeature)feature).setStatus(FEATURE_STATUS.NEEDS_REBUILD);
		}
	}
}
