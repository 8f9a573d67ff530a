/*
 * Supplies definitions info for groups: every entity passes the filter, one group branch named by
 * the list's default name exists at model level only, and isAlwaysGrouped reports true.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.Group;
import com.zentaria.model.dbimodel.GroupList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;

import java.util.function.Predicate;

public class GroupDefinitions implements IDefinitionsInfo<Group> {

    /**
     * Used only for its default name in branch descriptions.
     */
    private GroupList<? extends Group> entityList;

    public GroupDefinitions(GroupList<? extends Group> entityList) {
        this.entityList = entityList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Predicate<Group> getEntityFilter(DefinitionsContext context, ModelNode owner) {
        // Accepts every entity regardless of context and owner.
        return ent -> true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getListType() {
        return "group";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBranchType() {
        return "group";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBranchDescription() {
        return entityList.getDefaultName();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode owner) {
    	// A null owner gives the single group branch; any owning node gets an empty array.
    	if (owner == null) {
    		return new SubListTypeDescr[] {
				new SubListTypeDescr(null,"group", entityList.getDefaultName()),
    		};
    	} else {
    		return new SubListTypeDescr[] { };
    	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAlwaysGrouped() {
        return true;
    }
}
