/*
 * Defines the per-node "Pairs" branch for pair entities, using fixed type and description
 * constants rather than a name taken from a list. The filter keeps a pair only if it has no
 * derivedFrom link and its parent model is the very node passed in. The branch is offered only
 * when a node is given.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.Pair;

import java.util.function.Predicate;

public class PairDefinitions implements IDefinitionsInfo<Pair> {

	public PairDefinitions(){
	}
	
	@Override
	public Predicate<Pair> getEntityFilter(DefinitionsContext context, ModelNode mn){
		return (Pair p) -> {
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
		return PairDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public boolean isAlwaysGrouped() {
		return false;
	}

	@Override
	public String getBranchType() {
		return PairDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public String getBranchDescription() {
		return PairDefinitions.NODE_GROUP_DESCRIPTION;
	}

	@Override
	public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode mn) {
		// This is the reverse of the root-level definitions: a null node gives an empty array.
		if (mn != null) {
			return new SubListTypeDescr[] { new SubListTypeDescr(null, NODE_GROUP_TYPE, NODE_GROUP_DESCRIPTION) };
		}
		return new SubListTypeDescr[] {};
	}

	private static final String NODE_GROUP_TYPE = "pair";
	private static final String NODE_GROUP_DESCRIPTION = "Pairs";
}
