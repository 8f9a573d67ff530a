/*
 * Supplies definitions info for common features, whose branches are split into sublists chosen by
 * each feature's operation. The filter accepts only non-derived features directly under the given
 * owner that may appear in a node group, and only for the ALL context. Branch type, description,
 * grouping and mixed-group queries throw, as they are answered per sublist; the branch list is
 * built from the sublist ids held by the model or by the owning node.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.dbmodel.ModelNodeDb;
import com.zentaria.model.operations.ICommonFeatureID;

import java.util.List;
import java.util.function.Predicate;

public class CommonDefinitions implements IDefinitionsInfo<CommonFeature> {

    /**
     * {@inheritDoc}
     */
    @Override
    public Predicate<CommonFeature> getEntityFilter(DefinitionsContext context, ModelNode owner) {
        // Any other context, such as SUBLIST, gets an IllegalArgumentException.
        if (context == DefinitionsContext.ALL) {
            // The owner is compared by identity, so a null owner selects features with no parent
            // model.
            return feature -> feature.getDerivedFrom() == null && feature.getParentModel() == owner
                && feature .getOperation().canAppearInNodeGroup();
        } else {
            throw new IllegalArgumentException("Unhandled context: " + context.name());
        }

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getListType() {
        return "common";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBranchType() {
        throw new UnsupportedOperationException("The branch type must be obtained from a sublist");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBranchDescription() {
        throw new UnsupportedOperationException("The branch description must be obtained from a sublist");
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode owner) {
    	List<ICommonFeatureID.SubListID> ids = getSubListIds(model, owner);
    	// One descriptor per sublist id, each carrying the id with its node group type value and
    	// description; an empty id list gives an empty array.
    	return ids.stream().map(id -> new SubListTypeDescr(id, id.nodeGroupTypePropValue(), id.descr()))
                .toArray(SubListTypeDescr[]::new);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ModelEntityList<? extends ModelEntity> getModelEntitySublist(ModelEntity entity) {
        // The sublist follows whatever the feature's operation ID currently reports for it; the
        // entity must be a CommonFeature or the cast throws.
        ICommonFeatureID.SubListID currentSubList = ((CommonFeature)entity).getOperation().getOperationID().getCurrentSubList(entity);
        ModelNode owner = entity.getParentModel();
        // Features under a node use that node's sublist, others the model's.
        if (owner != null) {
            return owner.getSubEntityList(currentSubList);
        }
        return entity.getModel().getSubEntityList(currentSubList);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ModelEntityList<? extends ModelEntity> getModelEntitySublist(ModelEntityList<? extends ModelEntity> list,
            ModelEntity entity, ModelNode owner) {
        ICommonFeatureID.SubListID currentSubList = ((CommonFeature)entity).getOperation().getOperationID().getCurrentSubList(entity);
        // Unlike the one-argument form, this decides by the given owner rather than the entity's
        // parent model, and falls back to the model of the given list.
        if (owner != null) {
            return owner.getSubEntityList(currentSubList);
        }
        return list.getModel().getSubEntityList(currentSubList);
    }

    @Override
    public boolean canAppearInMixedGroup() {
        // Should be tested with the sublist
        throw new UnsupportedOperationException("Must be obtained from a sublist");
    }

    @Override
    public boolean isAlwaysGrouped() {
        throw new UnsupportedOperationException("Must be obtained from a sublist");
    }


    private List<ICommonFeatureID.SubListID> getSubListIds(Model model, ModelNode owner) {
        if (owner == null) {
            // The model and owner must be the database implementations, or these casts throw
            // ClassCastException.
            return ((ModelDb)model).getSublistIds();
        } else {
            return ((ModelNodeDb)owner).getSublistIds();
        }
    }
}
