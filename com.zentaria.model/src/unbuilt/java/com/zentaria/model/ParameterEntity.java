/*
 * Selection entity with String-keyed parameters of string, double, array and matrix kinds. The set
 * overloads cover scalars, arrays and matrices of String and double, plus forms that insert one or
 * two int arguments before the value, and every overload returns the entity for chaining.
 * getValueType returns a String per key.
 */
package com.zentaria.model;

public interface ParameterEntity extends ParameterContainer, SelectionEntity {

	String getString(String arg0);

	String[] getStringArray(String arg0);

	/**
	 * getDblStringArray and getStringMatrix share the String[][] return type.
	 */
	String[][] getDblStringArray(String arg0);

	String[][] getStringMatrix(String arg0);

	double[] getDoubleArray(String arg0);

	double[][] getDoubleMatrix(String arg0);

	ParameterEntity set(String arg0, String arg1);

	ParameterEntity set(String arg0, double arg1);

	ParameterEntity set(String arg0, String[] arg1);

	ParameterEntity set(String arg0, double[] arg1);

	ParameterEntity set(String arg0, String[][] arg1);

	ParameterEntity set(String arg0, double[][] arg1);

	ParameterEntity set(String arg0, int arg1, String arg2);

	ParameterEntity set(String arg0, int arg1, double arg2);

	ParameterEntity set(String arg0, int arg1, String[] arg2);

	ParameterEntity set(String arg0, int arg1, double[] arg2);

	ParameterEntity set(String arg0, int arg1, int arg2, String arg3);

	ParameterEntity set(String arg0, int arg1, int arg2, double arg3);

	/**
	 * params returns a String array, and hasParam, inherited from ParameterContainer, takes one
	 * String key.
	 */
	String[] params();

	String getValueType(String arg0);
}
