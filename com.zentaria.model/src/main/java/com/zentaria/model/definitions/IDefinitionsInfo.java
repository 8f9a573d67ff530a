package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.operations.ICommonFeatureID;

import java.util.function.Predicate;

/**
 * General information supplied to filters and for sorting of the object when it is placed in the
 * definitions branch of the model tree.
 *
 * @param <T> the type of the objects/entities contained in the list. Must implement
 * {@link ModelEntity}.
 */
public interface IDefinitionsInfo<T extends ModelEntity> {

	/*
	 * Sublist id, branch type and description of one branch.
	 */
    public static class SubListTypeDescr {
        /**
         * This is null for lists that are not split by a common-feature sublist.
         */
        public final ICommonFeatureID.SubListID subList;
        public final String type;
        public final String descr;
        public SubListTypeDescr(ICommonFeatureID.SubListID subList, String type, String descr) {
        	this.subList = subList;
        	this.type = type;
        	this.descr = descr;
        }
    }

    /**
     * Gives the type of filter that should be used with this list.
     *
     * @param context context for which the filter is to be created.
     * @param owner the node owning the entities to accept.
     * @return the filter needed in the given context
     */
    Predicate<T> getEntityFilter(DefinitionsContext context, ModelNode owner);

    /**
     * The sorting group for the list. Should match all entries in the list.
     *
     * @return the list type.
     */
    String getListType();

    /**
     * The branch it should appear under.
     *
     * @return the branch type.
     */
    String getBranchType();

    /**
     * Text for branch description. Defaults to the name of the list if applicable, otherwise
     * the description must be obtained from somewhere else.
     *
     * @return the description to use.
     */
    String getBranchDescription();

    /**
     * Gives the sublist ids, branch types and descriptions of all branches for the list.
     *
     * @param model the model
     * @param owner the node owning/containing the list, or null
     * @return the branch types and descriptions.
     */
    SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode owner);


    /**
     * Gets the sublist an entity belongs in. This would normally be the same list that is
     * explicitly defined in the definitions of the object, but allows for the possibility that
     * an object would move into a group depending on the contents.
     * By default, uses the entity container list.
     *
     * @param entity The entity to get the sublist for.
     * @return  The sublist the entity belongs in.
     */
    @SuppressWarnings("unchecked")
    default ModelEntityList<? extends ModelEntity> getModelEntitySublist(ModelEntity entity) {
        // The cast assumes the entity's container is a ModelEntityList.
        return (ModelEntityList<? extends ModelEntity>) entity.getContainer();
    }

    /**
     * Gets the sublist an entity belongs in. This would normally be the same list that is
     * explicitly defined in the definitions of the object, but allows for the possibility that
     * an object would move into a group depending on the contents.
     * By default, returns the given list.
     *
     * @param list The list containing the entity.
     * @param entity The entity to get the sublist for.
     * @param owner The node owning the list.
     * @return  The sublist the entity belongs in.
     */
    default ModelEntityList<? extends ModelEntity> getModelEntitySublist(ModelEntityList<? extends ModelEntity> list, ModelEntity entity, ModelNode owner) {
        // The owner is ignored by default; implementations that regroup entities use it.
        return list;
    }

	/**
	 * True if the type, e.g. features, should always be put in a group.
	 *
	 * @return true if a group should always be created.
	 */
	boolean isAlwaysGrouped();

	/**
	 * True if the type, e.g. features, can be put in a mixed group. True by default.
	 *
	 * @return true if a group can be created with other types of nodes.
	 */
	default boolean canAppearInMixedGroup() {
		// Implementations that cannot answer per type throw instead, as CommonDefinitions does.
		return true;
	}

	/**
	 * True if its members should be ignored in the history. False by default.
	 *
	 * @return true if the members should be ignored in the history.
	 */
	default boolean ignoreMembersInHistory() {
		return false;
	}
}
