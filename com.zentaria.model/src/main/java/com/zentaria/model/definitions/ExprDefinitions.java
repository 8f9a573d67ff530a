/*
 * Supplies definitions info for variables held in an expression list, whose default name serves as
 * the branch description. The filter keeps non-derived variables whose parent is exactly the
 * owner, in any context.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.ExprList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;

import java.util.function.Predicate;

/*
 * Definitions info for variables.
 */
public class ExprDefinitions implements IDefinitionsInfo<Expr> {

    /**
     * Only its default name is read, at each call, for branch descriptions.
     */
    private ExprList<? extends Expr> entityList;

    public ExprDefinitions(ExprList<? extends Expr> entities) {
        this.entityList = entities;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Predicate<Expr> getEntityFilter(DefinitionsContext context, ModelNode owner) {
        // A null owner selects variables with no parent model; the context is not consulted.
        return expr -> expr.getDerivedFrom() == null && expr.getParentModel() == owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getListType() {
        return "variable";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBranchType() {
        return "variable";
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
    	// Unlike the coupling and form variants, one variable branch is returned whether or not an
    	// owner is given.
    	return new SubListTypeDescr[] {
			new SubListTypeDescr(null,"variable", entityList.getDefaultName()),
    	};
    }

    @Override
    public boolean isAlwaysGrouped() {
        return false;
    }
}
