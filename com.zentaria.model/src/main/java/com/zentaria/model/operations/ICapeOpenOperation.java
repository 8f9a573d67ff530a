/*
 * Function operation that gives tree paths under a parent feature as rows of strings and can build
 * a Material.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.CapeOpenFeature;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.Model;

public interface ICapeOpenOperation<T extends IPropBlock> extends IFunctionOperation<T>
{
	String[][] getTreePath(CapeOpenFeature parent);

	/**
	 * Returns null by default, so callers must cope with no material being built.
	 */
	default Material createMaterial(Model model, String tag, String name, String family, String[] variablePropertyNames, String[] variablePropertyValues, String[] variablePropertyUnits, String[][] selection, String scope, String[][] functions, String[] expressions) {
		return null;
	}
}
