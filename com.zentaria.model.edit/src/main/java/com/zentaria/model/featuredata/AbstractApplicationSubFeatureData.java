package com.zentaria.model.featuredata;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.history.ModelEntityRef;
import com.zentaria.model.operations.OperationType;

/**
 * A node of the application builder's tree that groups the features of one kind of the model's
 * application builder list (forms, events, declarations, methods, inputs and outputs); its operation
 * type names the operations that may be added under it.
 */
public abstract class AbstractApplicationSubFeatureData extends ModelEntityFeatureData {

	private final OperationType operationType;

	protected AbstractApplicationSubFeatureData(IModelDesktopDataModel dataModel, Model model, String xTag, OperationType operationType) {
		super(dataModel, model, xTag, model.appBuilderFeature());
		this.operationType = operationType;
	}

	public OperationType getOperationType() {
		return operationType;
	}

	/** The node's features are held by the application builder list. */
	@Override
	public ModelEntityRef getModelEntityRef() {
		return new ModelEntityRef(model.appBuilderFeature());
	}

	@Override
	public String getSetJavaCode(boolean useWith) {
		return model.appBuilderFeature().getSetJavaCode("model", useWith);
	}
}
