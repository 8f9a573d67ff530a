/*
 * Sets the grouping rules for materials held in a MaterialList, whose default name labels the
 * branch. Only materials with no parent model pass the filter. This matches the single branch,
 * which is offered only at the root when no model node is given; under a node no branch is
 * returned.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;

import java.util.function.Predicate;

public class MaterialDefinitions implements IDefinitionsInfo<Material> {

	public MaterialDefinitions(MaterialList<? extends Material> list){
		materialList = list;
	}
	
	@Override
	public Predicate<Material> getEntityFilter(DefinitionsContext context, ModelNode mn){
		return (Material entry) -> {
			// Context and node are ignored, and a material attached to any model is left out.
			if(entry.getParentModel() != null){
				return false;
			}
			return true;
		};
	}
	
	@Override
	public String getListType() {
		return MaterialDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public boolean isAlwaysGrouped() {
		return true;
	}
	
	@Override
	public String getBranchType() {
		return MaterialDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public String getBranchDescription() {
		return materialList.getDefaultName();
	}

	@Override
	public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode mn) {
		if (mn == null) {
			return new SubListTypeDescr[] { new SubListTypeDescr(null, NODE_GROUP_TYPE, materialList.getDefaultName()) };
		}
		return new SubListTypeDescr[] {};
	}
	
	private static final String NODE_GROUP_TYPE = "material";

	private MaterialList<? extends Material> materialList;
}
