/*
 * Presents one model node's coordinate systems as a sub-list of a CoordsysList, and hands the
 * node-specific predicate to the abstract base at construction. An entry is kept only if its
 * operation does not implement ICommonFeatureIdOperation, it is not derived, its parent is the
 * given node, and its operation ID does not map to a domain property. getEntityFilter uses the
 * whole list's rules for ALL and this node's rules for SUBLIST.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.CoordsysList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.CoordsysID;
import com.zentaria.model.operations.ICommonFeatureIdOperation;

import java.util.function.Predicate;

public class SubCoordsysModelEntityList extends AbstractSubModelEntityList<Coordsys> {

	public SubCoordsysModelEntityList(CoordsysList<Coordsys> list, ModelNode mn) {
		super(list, createEntityFilter(mn), mn);
	}
	
	private static Predicate<Coordsys> createEntityFilter(ModelNode mn){
		return (Coordsys c) -> {
			// Entries made by common-feature-ID operations are rejected first, so the derivedFrom,
			// parent and domain-property checks never run for them.
			if(c.getOperation() instanceof ICommonFeatureIdOperation){
				return false;
			}
			if (c.getDerivedFrom() == null && c.getParentModel() == mn && isNotDomainProperty(c)) {
				return true;
			}
			return false;
		};
	}
	
	private static boolean isNotDomainProperty(PropFeature pf){
		// A null lookup result is treated as not being a domain property, so the entry stays in
		// the list.
		CoordsysID coordsysId = CoordsysID.get(pf.getOperationID());
		if(coordsysId != null && coordsysId.isDomainProperty()){
			return false;
		}
		return true;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SubCoordsysModelEntityList)) {
			return false;
		}
		return super.equals(other);
	}

	@Override
	public Predicate<Coordsys> getEntityFilter(DefinitionsContext context, ModelNode mn) {
		switch (context) {
		case ALL:
			// Delegates to the full list's definitions info, so the result drops this sub-list's
			// node-specific rules.
			return definitionsList.getDefinitionsInfo().getEntityFilter(context, mn);
		case SUBLIST:
			return createEntityFilter(mn);
		default:
			throw new IllegalArgumentException("Unknown context: " + context.name());
		}
	}

	@Override
	public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode mn) {
		if (mn != null) {
			return new SubListTypeDescr[] { //
					new SubListTypeDescr(null, this.getBranchType(), this.getBranchDescription()), //
			};
		}
		return new SubListTypeDescr[] {};
	}

	@Override
	public boolean isAlwaysGrouped() {
		return false;
	}

	@Override
	public String getBranchType() {
		return MODEL_NODE_GROUP_PROPERTY_VALUE;
	}

	@Override
	public String getBranchDescription() {
		return MODEL_NODE_GROUP_DESCRIPTION;
	}

	private static final String MODEL_NODE_GROUP_PROPERTY_VALUE = "coordsys";
	private static final String MODEL_NODE_GROUP_DESCRIPTION = "Coordinate_systems";
}
