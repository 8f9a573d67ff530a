/*
 * Contract for a material model entity that is also a multiphysics contributor and a parameter
 * container. Its setters return the same MaterialModel so calls can be chained. Parameters are
 * read by String key through params, hasParam, getString and getStringArray, and written through
 * the set overloads.
 */
package com.zentaria.model;

public interface MaterialModel
		extends ModelEntity, MultiphysicsContributor, ParameterContainer {

	MaterialModel addInput(String arg0);

	/**
	 * Declared with the same signature as addInput; removeInput and removeinput form the same kind
	 * of pair.
	 */
	MaterialModel addinput(String arg0);

	MaterialModel removeInput(String arg0);

	MaterialModel removeinput(String arg0);

	String identifier();

	MaterialModel identifier(String arg0);

	int[] size(String arg0);

	MaterialModel size(String arg0, int[] arg1);

	String[] params();

	/**
	 * Also satisfies ParameterContainer.hasParam, which declares the identical signature.
	 */
	boolean hasParam(String arg0);

	String[] getStringArray(String arg0);

	MaterialModel set(String arg0, String arg1);

	MaterialModel set(String arg0, double arg1);

	MaterialModel set(String arg0, String[] arg1);

	MaterialModel set(String arg0, double[] arg1);

	MaterialModel set(String arg0, int arg1, String arg2);

	MaterialModel set(String arg0, int arg1, double arg2);

	String getValueType(String arg0);

	String getString(String arg0);

	FunctionFeatureList func();

	FunctionFeature func(String arg0);

	String[] input();

	InformationList info();

	Information info(String arg0);
}
