/*
 * Supplies definitions info for nonlocal couplings: the filter keeps non-derived couplings whose
 * parent is exactly the owner, in any context, and a single cpl branch exists only when there is
 * an owning node.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;

import java.util.function.Predicate;

public class CplDefinitions implements IDefinitionsInfo<Cpl> {

    /**
     * {@inheritDoc}
     */
    @Override
    public Predicate<Cpl> getEntityFilter(DefinitionsContext context, ModelNode owner) {
        // The context argument is ignored, so ALL and SUBLIST get the same filter; a null owner
        // selects couplings with no parent model.
        return cpl -> cpl.getDerivedFrom() == null && cpl.getParentModel() == owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getListType() {
        return "cpl";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBranchType() {
        return "cpl";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBranchDescription() {
        return "Nonlocal_couplings";
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode owner) {
    	// No branch is offered at model level, where the owner is null.
    	if (owner != null) {
    		return new SubListTypeDescr[] {
				new SubListTypeDescr(null,"cpl", "Nonlocal_couplings"),
    		};
    	} else {
    		return new SubListTypeDescr[] { };
    	}
    }

    @Override
    public boolean isAlwaysGrouped() {
        return false;
    }
}
