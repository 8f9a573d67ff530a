/*
 * Supplies definitions info for functions: non-derived functions whose parent is exactly the owner
 * pass the filter in any context, and one func branch, described by the list's default name, is
 * returned with or without an owner.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.FunctionFeatureList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;

import java.util.function.Predicate;

public class FunctionDefinitions implements IDefinitionsInfo<FunctionFeature> {

    /**
     * Used only for its default name in branch descriptions.
     */
    private FunctionFeatureList<? extends FunctionFeature> entityList;

    public FunctionDefinitions(FunctionFeatureList<? extends FunctionFeature> entityList) {
        this.entityList = entityList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Predicate<FunctionFeature> getEntityFilter(DefinitionsContext context, ModelNode owner) {
        // A null owner selects functions with no parent model; the context is not consulted.
        return function -> function.getDerivedFrom() == null && function.getParentModel() == owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getListType() {
        return "func";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBranchType() {
        return "func";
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
    	// The description is read from the list on each call, so it reflects the list's current
    	// default name.
    	return new SubListTypeDescr[] {
			new SubListTypeDescr(null,"func", entityList.getDefaultName()),
    	};
    }

    @Override
    public boolean isAlwaysGrouped() {
        return false;
    }
}
