/*
 * Defines the single root-level "thermo" branch for function features held in a
 * CapeOpenFeatureList, labelled with that list's default name. The filter drops only features
 * derived from another entity and ignores context and node. The branch is always grouped and is
 * returned only when no model node is given.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.CapeOpenFeatureList;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;

import java.util.function.Predicate;

public class ThermoDefinitions implements IDefinitionsInfo<FunctionFeature> {

	public ThermoDefinitions(CapeOpenFeatureList<? extends FunctionFeature> list){
		capeOpenFeatureList = list;
	}
	
	@Override
	public Predicate<FunctionFeature> getEntityFilter(DefinitionsContext context, ModelNode mn){
		return(FunctionFeature f) -> {
			if(f.getDerivedFrom() != null){
				return false;
			}
			return true;
		};
	}
	
	@Override
	public String getListType() {
		return ThermoDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public String getBranchType() {
		return ThermoDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public boolean isAlwaysGrouped() {
		return true;
	}

	@Override
	public String getBranchDescription() {
		return capeOpenFeatureList.getDefaultName();
	}

	@Override
	public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode mn) {
		// With a node, the result is an empty array, never null.
		if (mn == null) {
			return new SubListTypeDescr[] { new SubListTypeDescr(null, NODE_GROUP_TYPE, capeOpenFeatureList.getDefaultName()) };
		}
		return new SubListTypeDescr[] {};
	}
	
	private static final String NODE_GROUP_TYPE = "thermo";

	private CapeOpenFeatureList<? extends FunctionFeature> capeOpenFeatureList;
}
