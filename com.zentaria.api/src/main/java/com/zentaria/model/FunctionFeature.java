package com.zentaria.model;

/** A function feature. */
public interface FunctionFeature extends IPlotAndImageExport, PropFeature {
	/** Continue the run. */
	void continueRun();
	/** Create a new feature. */
	FunctionFeature create(String tag, String type);
	/** Create a new results feature. */
	ResultFeature createPlot(String tag);
	/** Discard the data. */
	void discardData();
	/** Export the data. */
	void exportData(String name);
	/** Get the feature list. */
	FunctionFeatureList feature();
	/** Get a feature by tag. */
	FunctionFeature feature(String tag);
	/** Get the function names. */
	String[] functionNames();
	/** Import data. */
	void importData();
	/** Import data from some source. */
	void importData(String name);
	/**
	 * Narrows the inherited return type to FunctionFeature so calls can be chained without a cast.
	 */
	@Override
	FunctionFeature model(String tag);
	/** Get the problem list. */
	ProblemList problem();
	/** Get a problem by tag. */
	ProblemFeature problem(String tag);
	/** Refresh the function. */
	void refresh();
	/** Run the function. */
	void run();
}
