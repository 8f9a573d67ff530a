/*
 * Controls the always-grouped "Selections" branch shown beneath a model node. A selection feature
 * passes the filter only when all three checks succeed: it is not derived, its parent model is the
 * given node, and it is not marked invisible in the GUI. The branch label is a fixed constant, and
 * no branch is offered at the root.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.SelectionFeature;

import java.util.function.Predicate;

public class SelectionDefinitions implements IDefinitionsInfo<SelectionFeature> {

	public SelectionDefinitions(){
	}
	
	@Override
	public Predicate<SelectionFeature> getEntityFilter(DefinitionsContext context, ModelNode mn){
		return (SelectionFeature l) -> {
			if(l.getDerivedFrom() != null){
				return false;
			}
			if(l.getParentModel() != mn){
				return false;
			}
			// This check runs last, so derived selections and selections of other nodes are
			// already excluded even when visible.
			if(l.isInvisibleInGui()){
				return false;
			}
			return true;
		};
	}
	
	@Override
	public String getListType() {
		return SelectionDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public boolean isAlwaysGrouped() {
		return true;
	}
	
	@Override
	public String getBranchType() {
		return SelectionDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public String getBranchDescription() {
		return SelectionDefinitions.NODE_GROUP_DESCRIPTION;
	}

	@Override
	public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode mn) {
		if (mn != null) {
			return new SubListTypeDescr[] { new SubListTypeDescr(null, NODE_GROUP_TYPE, NODE_GROUP_DESCRIPTION) };
		}
		return new SubListTypeDescr[] {};
	}

	private static final String NODE_GROUP_TYPE = "selection";
	private static final String NODE_GROUP_DESCRIPTION = "Selections";
}
