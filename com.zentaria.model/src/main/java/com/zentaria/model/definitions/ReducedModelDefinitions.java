/*
 * Provides a single root-level branch for reduced models taken from a ReducedModelList, labelled
 * with that list's default name and always grouped. Its filter accepts every reduced model and
 * ignores both context and node, so this class excludes none of them.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ReducedModel;
import com.zentaria.model.dbimodel.ReducedModelList;

import java.util.function.Predicate;

public class ReducedModelDefinitions implements IDefinitionsInfo<ReducedModel> {

	public ReducedModelDefinitions(ReducedModelList<? extends ReducedModel> list){
		reducedModelList = list;
	}
	
	@Override
	public Predicate<ReducedModel> getEntityFilter(DefinitionsContext context, ModelNode mn){
		// This predicate accepts everything; unlike the other definitions here, it checks neither
		// derivation nor parent model.
		return(ReducedModel rm) -> {
			return true;
		};
	}
	
	@Override
	public String getListType() {
		return ReducedModelDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public boolean isAlwaysGrouped() {
		return true;
	}
	
	@Override
	public String getBranchType() {
		return ReducedModelDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public String getBranchDescription() {
		return reducedModelList.getDefaultName();
	}

	@Override
	public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode mn) {
		// A null node means the root, which is the only place the branch is offered.
		if (mn == null) {
			return new SubListTypeDescr[] { new SubListTypeDescr(null, NODE_GROUP_TYPE, reducedModelList.getDefaultName()) };
		}
		return new SubListTypeDescr[] {};
	}

	private static final String NODE_GROUP_TYPE = "reduced";

	private ReducedModelList<? extends ReducedModel> reducedModelList;
}
