/*
 * Fixes the declarations node's tag and operation type; the features it groups are those of the
 * application builder list.
 */
package com.zentaria.model.featuredata;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.operations.OperationType;

/**
 * The application's declarations node ("applicationfields").
 */
public class ApplicationFieldsFeatureData extends AbstractApplicationSubFeatureData {

	public static final String XTAG = "applicationfields";

	public ApplicationFieldsFeatureData(IModelDesktopDataModel dataModel, Model model) {
		// Any two declarations nodes built on one model compare equal.
		super(dataModel, model, XTAG, OperationType.APPLICATION_FIELDS);
	}
}
