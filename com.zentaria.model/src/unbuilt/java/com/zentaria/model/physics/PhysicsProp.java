/*
 * Declares a property entity whose named values can be read as strings, string arrays, string
 * matrices, double arrays or double matrices. Values are written through set overloads that return
 * a PhysicsProp for chaining.
 */
package com.zentaria.model.physics;

import com.zentaria.model.ModelEntity;
import com.zentaria.model.MultiphysicsContributor;
import com.zentaria.model.ParameterContainer;

public interface PhysicsProp extends ModelEntity,MultiphysicsContributor,ParameterContainer
{
	public String getString(String propName);

	public String[] getStringArray(String propName);

	public String[][] getDblStringArray(String propName);

	public String[][] getStringMatrix(String propName);

	public double[] getDoubleArray(String propName);

	public double[][] getDoubleMatrix(String propName);

	public PhysicsProp set(String propName, String value);

	public PhysicsProp set(String propName, double value);

	public PhysicsProp set(String propName, String[] value);

	public PhysicsProp set(String propName, double[] value);

	public PhysicsProp set(String propName, String[][] value);

	public PhysicsProp set(String propName, double[][] value);

	/**
	 * In the indexed set overloads, the value's rank plus the number of indices never exceeds two.
	 * One index takes a scalar or an array, and two indices take only a scalar.
	 */
	public PhysicsProp set(String propName, int index1, String value);

	public PhysicsProp set(String propName, int index1, double value);

	public PhysicsProp set(String propName, int index1, String[] value);

	public PhysicsProp set(String propName, int index1, double[] value);

	public PhysicsProp set(String propName, int index1, int index2, String value);

	public PhysicsProp set(String propName, int index1, int index2, double value);

	/**
	 * params lists names as strings. getValueType reports a named property's value type as a
	 * string, which a caller can check before choosing a getter.
	 */
	public String[] params();

	public String getValueType(String propName);
}
