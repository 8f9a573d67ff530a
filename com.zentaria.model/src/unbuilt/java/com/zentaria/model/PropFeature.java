/*
 * Feature whose values sit under String keys: typed set overloads write them and return the
 * feature for chaining, and typed getters read them back. properties and hasProperty query the
 * keys, getValueType returns a String per key, and selection returns an AbstractSelection by
 * String.
 */
package com.zentaria.model;

import java.util.List;

public interface PropFeature extends SelectionEntity {

	PropFeature move(String arg0);

	/**
	 * move has a one-String form and a form with three ints after the String, and both return the
	 * feature.
	 */
	PropFeature move(String arg0, int arg1, int arg2, int arg3);

	PropFeature set(String arg0, boolean arg1);

	PropFeature set(String arg0, double arg1);

	PropFeature set(String arg0, double[] arg1);

	PropFeature set(String arg0, double[][] arg1);

	PropFeature set(String arg0, int arg1);

	PropFeature set(String arg0, int[] arg1);

	PropFeature set(String arg0, String arg1);

	PropFeature set(String arg0, String[] arg1);

	PropFeature set(String arg0, String[][] arg1);

	/**
	 * setIndex takes the key, a value and one or two int arguments, for String and double values
	 * only.
	 */
	PropFeature setIndex(String arg0, String arg1, int arg2);

	PropFeature setIndex(String arg0, String arg1, int arg2, int arg3);

	PropFeature setIndex(String arg0, double arg1, int arg2);

	PropFeature setIndex(String arg0, double arg1, int arg2, int arg3);

	/**
	 * remove takes a key and an int and returns the feature, so it chains like set.
	 */
	PropFeature remove(String arg0, int arg1);

	/**
	 * getReferenceArray returns a wildcard List, so callers must cast its elements from Object.
	 */
	List<?> getReferenceArray(String arg0);

	int[] getIntArray(String arg0);

	boolean getBoolean(String arg0);

	double getDouble(String arg0);

	String getString(String arg0);

	/**
	 * getString accepts zero, one or two int arguments after the key, while every other getter
	 * takes the key alone.
	 */
	String getString(String arg0, int arg1);

	String getString(String arg0, int arg1, int arg2);

	double[] getDoubleArray(String arg0);

	double[][] getDoubleMatrix(String arg0);

	String[] getStringArray(String arg0);

	String[][] getStringMatrix(String arg0);

	int getInt(String arg0);

	String getValueType(String arg0);

	String getType();

	String[] properties();

	boolean hasProperty(String arg0);

	AbstractSelection selection(String arg0);

	boolean hasSelection();
}
