/*
 * Fixes the inputs and outputs node's tag and operation type, so only the data model and the model
 * are passed in.
 */
package com.zentaria.model.featuredata;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.operations.OperationType;

/**
 * The application's inputs and outputs node ("applicationinputoutput").
 */
public class ApplicationInputOutputFeatureData extends AbstractApplicationSubFeatureData {

	public static final String XTAG = "applicationinputoutput";

	public ApplicationInputOutputFeatureData(IModelDesktopDataModel dataModel, Model model) {
		// Nodes made anew for one model still compare equal through this tag.
		super(dataModel, model, XTAG, OperationType.APPLICATION_INPUT_OUTPUT);
	}
}
