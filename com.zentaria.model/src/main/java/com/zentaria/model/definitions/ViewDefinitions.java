/*
 * Defines the per-node "Views" branch for view entities. The filter reads the node's geometry
 * sequence once, when the predicate is built. It then keeps only non-derived views whose geometry
 * sequence is that same object. The branch label is a constant, and the branch appears only under
 * a node.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.View;

import java.util.function.Predicate;

public class ViewDefinitions implements IDefinitionsInfo<View> {

	public ViewDefinitions(){
	}
	
	@Override
	public Predicate<View> getEntityFilter(DefinitionsContext context, ModelNode mn){
		// mn must be non-null here, because getGeom is called before the predicate exists. A
		// filter already built does not see a later change to the node's geometry.
		final GeomSequence geomSequence = mn.getGeom();
		return (View p) -> {
			if(p.getDerivedFrom() != null){
				return false;
			}
			if(geomSequence != p.getGeomSequence()){
				return false;
			}
			return true;
		};
	}
	
	@Override
	public String getListType() {
		return ViewDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public boolean isAlwaysGrouped() {
		return false;
	}

	@Override
	public String getBranchType() {
		return ViewDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public String getBranchDescription() {
		return ViewDefinitions.NODE_GROUP_DESCRIPTION;
	}

	@Override
	public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode mn) {
		if (mn != null) {
			return new SubListTypeDescr[] { new SubListTypeDescr(null, NODE_GROUP_TYPE, NODE_GROUP_DESCRIPTION) };
		}
		return new SubListTypeDescr[] {};
	}

	private static final String NODE_GROUP_TYPE = "view";
	private static final String NODE_GROUP_DESCRIPTION = "Views";
}
