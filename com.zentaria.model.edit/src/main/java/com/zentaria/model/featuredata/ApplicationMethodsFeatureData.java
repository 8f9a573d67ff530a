/*
 * Fixes the methods node's tag and operation type; the set code it yields is the application
 * builder list's own.
 */
package com.zentaria.model.featuredata;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.operations.OperationType;

/**
 * The application's methods node ("applicationmethods").
 */
public class ApplicationMethodsFeatureData extends AbstractApplicationSubFeatureData {

	public static final String XTAG = "applicationmethods";

	public ApplicationMethodsFeatureData(IModelDesktopDataModel dataModel, Model model) {
		// Equality rests on this fixed tag together with the model.
		super(dataModel, model, XTAG, OperationType.APPLICATION_METHODS);
	}
}
