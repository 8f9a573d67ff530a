package com.zentaria.model.featuredata;

import com.zentaria.model.dbimodel.Model;

/**
 * Makes the model tree's nodes that stand for no model entity of their own (the application builder's
 * forms, events, declarations, methods and inputs and outputs), which need the model and the desktop's
 * data model.
 */
public class NonEntityProviderFactory {

	private static final NonEntityProviderFactory sharedInstance = new NonEntityProviderFactory();

	private NonEntityProviderFactory() {
	}

	public static NonEntityProviderFactory instance() {
		return sharedInstance;
	}

	public ApplicationFormsFeatureData createApplicationFormsFeatureData(IModelDesktopDataModel dataModel, Model model) {
		return new ApplicationFormsFeatureData(dataModel, model);
	}

	public ApplicationEventsFeatureData createApplicationEventsFeatureData(IModelDesktopDataModel dataModel, Model model) {
		return new ApplicationEventsFeatureData(dataModel, model);
	}

	public ApplicationFieldsFeatureData createApplicationFieldsFeatureData(IModelDesktopDataModel dataModel, Model model) {
		return new ApplicationFieldsFeatureData(dataModel, model);
	}

	public ApplicationMethodsFeatureData createApplicationMethodsFeatureData(IModelDesktopDataModel dataModel, Model model) {
		return new ApplicationMethodsFeatureData(dataModel, model);
	}

	public ApplicationInputOutputFeatureData createApplicationInputOutputFeatureData(IModelDesktopDataModel dataModel, Model model) {
		return new ApplicationInputOutputFeatureData(dataModel, model);
	}
}
