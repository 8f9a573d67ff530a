/*
 * Describes a variable through accessors for its naming, unit, shape and parameter spec, with
 * shared size arrays for scalar, vector and tensor shapes.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.param.ParamSpec;

public interface VariableDataBase extends INameDescr {

	 static final int[] SCALAR = new int[] { 1, 1 };
	 static final int[] VECTOR = new int[] { 3, 1 };
	 static final int[] TENSOR= new int[] { 3, 3 };

	@Override
	String name();

	String matName();

	@Override
	String descr();

	String symbol();

	int[] size();

	IPhysicalQuantity id();

	ParamSpec spec();

	int[] dimension();

	String unit();
}
