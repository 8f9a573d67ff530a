/*
 * Model entity for result features that declares list-like create, duplicate, remove, get, tags
 * and size itself rather than inheriting them from ModelEntityList. It also reaches the dataset,
 * export, numerical, report and table lists, each as a whole or by String.
 */
package com.zentaria.model;

public interface Results extends ModelEntity {

	ResultFeature create(String arg0, String arg1);

	ResultFeature duplicate(String arg0, String arg1);

	void remove(String arg0);

	ResultFeature get(String arg0);

	String[] tags();

	int size();

	/**
	 * This second create takes an int instead of a second String.
	 */
	ResultFeature create(String arg0, int arg1);

	DatasetFeatureList dataset();

	DatasetFeature dataset(String arg0);

	ExportFeatureList export();

	ExportFeature export(String arg0);

	NumericalFeatureList numerical();

	NumericalFeature numerical(String arg0);

	ReportFeatureList report();

	ReportFeature report(String arg0);

	TableFeatureList table();

	TableFeature table(String arg0);
}
