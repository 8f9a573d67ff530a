/*
 * Describes the single root-level branch for model parameter groups, labelled with the default
 * name of the ModelParamGroupList passed in. The filter ignores context and model node and drops
 * only groups derived from another entity, so a group passes whatever its parent model is.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ModelParamGroup;
import com.zentaria.model.dbimodel.ModelParamGroupList;

import java.util.function.Predicate;

public class ModelParamGroupDefinitions implements IDefinitionsInfo<ModelParamGroup> {

	public ModelParamGroupDefinitions(ModelParamGroupList<? extends ModelParamGroup> list){
		modelParamGroupList = list;
	}
	
	@Override
	public Predicate<ModelParamGroup> getEntityFilter(DefinitionsContext context, ModelNode mn){
		return(ModelParamGroup l) -> {
			// Any group with a derivedFrom link is excluded, whatever context is passed.
			if(l.getDerivedFrom() != null){
				return false;
			}
			return true;
		};
	}
	
	@Override
	public String getListType() {
		return ModelParamGroupDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public boolean isAlwaysGrouped() {
		return false;
	}
	
	@Override
	public String getBranchType() {
		return ModelParamGroupDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public String getBranchDescription() {
		return modelParamGroupList.getDefaultName();
	}

	@Override
	public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode mn) {
		// Root only: a non-null node yields an empty array.
		if (mn == null) {
			return new SubListTypeDescr[] { new SubListTypeDescr(null, NODE_GROUP_TYPE, modelParamGroupList.getDefaultName()) };
		}
		return new SubListTypeDescr[] {};
	}
	
	private static final String NODE_GROUP_TYPE = "param";

	private ModelParamGroupList<? extends ModelParamGroup> modelParamGroupList;
}
