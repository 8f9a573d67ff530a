/*
 * Groups method call features from a MethodCallFeatureList into one root-level branch, labelled
 * with the list's default name. The filter hides only features flagged invisible in the GUI, so
 * derived features and features of any parent model still pass. It is the only definitions class
 * here that overrides ignoreMembersInHistory to answer true, and it is not always grouped.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.dbimodel.MethodCallFeatureList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;

import java.util.function.Predicate;

public class MethodCallDefinitions implements IDefinitionsInfo<MethodCallFeature> {

	public MethodCallDefinitions(MethodCallFeatureList<? extends MethodCallFeature> list){
		methodCallList = list;
	}
	
	@Override
	public Predicate<MethodCallFeature> getEntityFilter(DefinitionsContext context, ModelNode mn){
		return(MethodCallFeature l) -> {
			if(l.isInvisibleInGui()){
				return false;
			}
			return true;
		};
	}
	
	@Override
	public String getListType() {
		return MethodCallDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public boolean isAlwaysGrouped() {
		return false;
	}
	
	@Override
	public boolean ignoreMembersInHistory() {
		return true;
	}

	@Override
	public String getBranchType() {
		return MethodCallDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public String getBranchDescription() {
		return methodCallList.getDefaultName();
	}

	@Override
	public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode mn) {
		// Returns one descriptor with no sub-list ID at the root, and an empty array under any
		// node.
		if (mn == null) {
			return new SubListTypeDescr[] { new SubListTypeDescr(null, NODE_GROUP_TYPE, methodCallList.getDefaultName()) };
		}
		return new SubListTypeDescr[] {};
	}
	
	private static final String NODE_GROUP_TYPE = "methodcall";

	private MethodCallFeatureList<? extends MethodCallFeature> methodCallList;
}
