package com.zentaria.model.featuredata;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.operations.OperationType;

/**
 * A node of the application builder's tree that shows a model embedded in the application, whose
 * nodes an input field may refer to; its tag names the embedded model.
 */
public class ApplicationEmbeddedModelFeatureData extends AbstractApplicationSubFeatureData {

	public ApplicationEmbeddedModelFeatureData(IModelDesktopDataModel dataModel, Model model, String xTag, OperationType operationType) {
		super(dataModel, model, xTag, operationType);
	}
}
