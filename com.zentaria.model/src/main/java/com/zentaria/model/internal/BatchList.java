/*
 * Declares the list of batch features in a model, with lookup, creation and removal by tag,
 * tags(), size() and a createReset copy step.
 */
package com.zentaria.model.internal;

public interface BatchList extends ModelEntity {
	BatchFeatureList getFeature();
	void setFeature(BatchFeatureList feature);
	Model getModel();
	void setModel(Model model);

	BatchFeatureList feature();

	BatchFeature get(String tag);

	BatchFeature create(String tag, String type);
	
	void remove(String tag);
	
	String[] tags();
	int size();

	void createReset(BatchList batchList, boolean foreignPaste);

}
