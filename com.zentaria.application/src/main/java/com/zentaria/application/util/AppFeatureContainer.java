package com.zentaria.application.util;

import com.zentaria.application.operation.AppOperation;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.IApplicationModelOperation;

/**
 * The operation of an application that code is read and written against outside a running one:
 * its nodes are those of a given list (the model's application builder).
 */
public class AppFeatureContainer extends AppOperation {

	private PropFeatureList<? extends PropFeature> builderFeatures;

	public AppFeatureContainer() {
		super(IApplicationModelOperation.applicationModelRoot);
	}

	public void setAppBuilderFeature(PropFeatureList<? extends PropFeature> builderFeatures) {
		this.builderFeatures = builderFeatures;
	}

	@Override
	public PropFeatureList getBuilderFeatureList() {
		return this.builderFeatures;
	}
}
