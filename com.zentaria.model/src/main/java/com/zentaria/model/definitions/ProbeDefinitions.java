/*
 * Sets up the per-node "Probes" branch for probe features. The filter first rejects derived
 * probes, then any probe whose parent model is not the same object as the given node; it compares
 * references, not equals. The branch type and description are constants, and no branch exists at
 * the root.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ProbeFeature;

import java.util.function.Predicate;

public class ProbeDefinitions implements IDefinitionsInfo<ProbeFeature> {

	public ProbeDefinitions(){
	}
	
	@Override
	public Predicate<ProbeFeature> getEntityFilter(DefinitionsContext context, ModelNode mn){
		return(ProbeFeature p) -> {
			if(p.getDerivedFrom() != null){
				return false;
			}
			if(p.getParentModel() != mn){
				return false;
			}
			return true;
		};
	}
	
	@Override
	public String getListType() {
		return ProbeDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public boolean isAlwaysGrouped() {
		return false;
	}

	@Override
	public String getBranchType() {
		return ProbeDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public String getBranchDescription() {
		return ProbeDefinitions.NODE_GROUP_DESCRIPTION;
	}

	@Override
	public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode mn) {
		// Only a non-null node gets the single descriptor, which has no sub-list ID.
		if (mn != null) {
			return new SubListTypeDescr[] { new SubListTypeDescr(null, NODE_GROUP_TYPE, NODE_GROUP_DESCRIPTION) };
		}
		return new SubListTypeDescr[] {};
	}

	private static final String NODE_GROUP_TYPE = "probe";
	private static final String NODE_GROUP_DESCRIPTION = "Probes";
}
