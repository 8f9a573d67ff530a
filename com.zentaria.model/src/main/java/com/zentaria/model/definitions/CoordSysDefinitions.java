/*
 * Supplies definitions info for coordinate systems, which are listed under an owning node's
 * branches rather than at model level. The filter accepts non-derived systems whose parent is
 * exactly the owner, and only in the ALL context. A system normally belongs to the COORDSYS
 * sublist, but one whose operation carries a common feature ID is placed in the sublist that ID
 * currently reports.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.operations.ICommonFeatureID;
import com.zentaria.model.operations.ICommonFeatureIdOperation;

import java.util.function.Predicate;

public class CoordSysDefinitions implements IDefinitionsInfo<Coordsys> {

        /**
         * Default sublist id, used when a system's operation has no common feature ID.
         */
        public static enum CoordsysSublistID implements ICommonFeatureID.ISubListID {
        COORDSYS,
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Predicate<Coordsys> getEntityFilter(DefinitionsContext context, ModelNode owner) {
        if (context == DefinitionsContext.ALL) {
            return coordsys -> coordsys.getDerivedFrom() == null && coordsys.getParentModel() == owner;
        } else {
            throw new IllegalArgumentException("Unhandled context: " + context.name());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getListType() {
        return "coordsys";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBranchType() {
        throw new UnsupportedOperationException("Must be obtained from a sublist");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBranchDescription() {
        throw new UnsupportedOperationException("Must be obtained from a sublist");
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode owner) {
    	if (owner != null) {
    		// With an owner there are two branches, the plain coordinate systems branch with no
    		// sublist id and the domain properties sublist; without one the array is empty.
    		return new SubListTypeDescr[] {
				new SubListTypeDescr(null,"coordsys", "Coordinate_systems"),
				new SubListTypeDescr(ICommonFeatureID.SubListID.DOMAIN_PROPERTIES,ICommonFeatureID.SubListID.DOMAIN_PROPERTIES.nodeGroupTypePropValue(),ICommonFeatureID.SubListID.DOMAIN_PROPERTIES.descr()),
    		};
    	} else {
    		return new SubListTypeDescr[] { };
    	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ModelEntityList<? extends ModelEntity> getModelEntitySublist(ModelEntity entity) {
    	ICommonFeatureID.ISubListID sublistId = CoordsysSublistID.COORDSYS;
    	if(((Coordsys) entity).getOperation() instanceof ICommonFeatureIdOperation) {
            sublistId = ((ICommonFeatureIdOperation) ((Coordsys) entity).getOperation()).getOperationID().getCurrentSubList(entity);
    	}
        // The entity must have a parent model, because its sublist is looked up there.
        return entity.getParentModel().getSubEntityList(sublistId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ModelEntityList<? extends ModelEntity> getModelEntitySublist(ModelEntityList<? extends ModelEntity> list,
            ModelEntity entity, ModelNode owner) {
    	ICommonFeatureID.ISubListID sublistId = CoordsysSublistID.COORDSYS;
    	if(((Coordsys) entity).getOperation() instanceof ICommonFeatureIdOperation) {
    		sublistId = ((ICommonFeatureIdOperation) ((Coordsys) entity).getOperation()).getOperationID().getCurrentSubList(entity);
    	}
    	// This form looks up the sublist on the given owner, which therefore must be non-null.
    	return owner.getSubEntityList(sublistId);
    }

    @Override
    public boolean isAlwaysGrouped() {
        // Coordinate systems are not forced into a group.
        return false;
    }
}
