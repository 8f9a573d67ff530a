/*
 * Internal contract for material models: property lists chosen by list type, parameters added by
 * name and spec, outputs removed by name, and expression properties read and written.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.matlib.MaterialUtil;
import com.zentaria.model.param.ParamSpec;

public interface IMaterialModelInternal extends MaterialModel {

	/**
	 * The ListType argument chooses which set/get list is returned.
	 */
	MaterialUtil.IMaterialSetGetList getMaterialSetGetList(MaterialUtil.ListType outputs);

	ParamValue addParameter(String name, ParamSpec pi);

	void removeOutputInternal(String string);

	/**
	 * Expressions go in and out as a two-dimensional string array of the same shape for getter and
	 * setter.
	 */
	String[][] getExprProp();

	void setExprProp(String[][] expressions);

}
