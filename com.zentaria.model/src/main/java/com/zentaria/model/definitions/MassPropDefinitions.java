/*
 * Groups probe features under one model node as its mass properties. The filter from
 * getEntityFilter keeps a probe only when it has no derivedFrom link and its parent model is
 * exactly the node passed in. getAllBranchTypesAndDescriptions offers the fixed "massprop" branch
 * only beneath a node, and an empty array at the root.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ProbeFeature;

import java.util.function.Predicate;

public class MassPropDefinitions implements IDefinitionsInfo<ProbeFeature> {

	public MassPropDefinitions(){
	}
	
	@Override
	public Predicate<ProbeFeature> getEntityFilter(DefinitionsContext context, ModelNode mn){
		return(ProbeFeature p) -> {
			if(p.getDerivedFrom() != null){
				return false;
			}
			// The parent check compares references, not equals. With a null node, only probes that
			// have no parent model pass.
			if(p.getParentModel() != mn){
				return false;
			}
			return true;
		};
	}
	
	@Override
	public String getListType() {
		return MassPropDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public boolean isAlwaysGrouped() {
		return false;
	}

	@Override
	public String getBranchType() {
		return MassPropDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public String getBranchDescription() {
		return MassPropDefinitions.NODE_GROUP_DESCRIPTION;
	}

	@Override
	public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode mn) {
		if (mn != null) {
			return new SubListTypeDescr[] { new SubListTypeDescr(null, NODE_GROUP_TYPE, NODE_GROUP_DESCRIPTION) };
		}
		return new SubListTypeDescr[] {};
	}

	private static final String NODE_GROUP_TYPE = "massprop";
	private static final String NODE_GROUP_DESCRIPTION = "Mass_properties";
}
