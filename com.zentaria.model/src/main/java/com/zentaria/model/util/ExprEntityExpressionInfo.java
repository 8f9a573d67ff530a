/*
 * Describes how an expression bound to a model entity is edited, answering by the entity's runtime
 * type: a non-global expression selection, a geometry subsequence, a model parameter or a result
 * parameter. Each query tests these types afresh on the wrapped entity, so every answer follows
 * the entity given to the constructor.
 */
package com.zentaria.model.util;

import com.zentaria.model.applapi.VariableTreeFilter;
import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.ResultParam;
import com.zentaria.model.operations.EntityExpressionInfo;
import com.zentaria.model.operations.ExpressionInfo;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.util.methods.ArrayUtil;

public class ExprEntityExpressionInfo extends EntityExpressionInfo {
    public ExprEntityExpressionInfo(ModelEntity me) {
        super(me);
    }

    /**
     * Gives -1 when the entity is neither a non-global expression nor a subsequence. For an
     * expression whose selection has dimensions {1, 3}, the result is 3, the highest.
     */
    @Override
    public int resolveEdim() {
        int edim = -1;
        if (isNonGlobalExpression()) {
            edim = ArrayUtil.max(((Expr) getEntity()).selection().dimension());
        } else if (isGeomSubsequence()) {
            edim = ((GeomSubsequence) this.getEntity()).getSDim();
        }
        return edim;
    }

    /**
     * A model parameter counts as geometric only when its container is a subsequence; all other
     * entities fall back to the inherited lookup.
     */
    @Override
    public IGeomSequence resolveGeom() {
        if (isGeomSubsequence()) {
            return (IGeomSequence) getEntity();
        }

        if (isModelParam()) {
            PrimitiveModelEntity pe = this.getEntity().getContainer();
            if (pe instanceof GeomSubsequence) {
                return (IGeomSequence) pe;
            }
        }
        return super.resolveGeom();
    }

    public boolean isNonGlobalExpression() {
        return(getEntity() instanceof Expr && !((Expr) getEntity()).selection().isGlobal());
    }

    public boolean isGeomSubsequence() {
        return(getEntity() instanceof GeomSubsequence);
    }

    public boolean isModelParam() {
        return(getEntity() instanceof ModelParam);
    }

    public boolean isResultParam() {
        return(getEntity() instanceof ResultParam);
    }

    /**
     * True only for a model parameter other than the model's own main parameter entity, compared
     * by identity.
     */
    @Override
    public boolean hasInputAndLocalParams() {
        return (isModelParam()
                && (getEntity() != getEntity().getModel().param()));
    }

    @Override
    public ExpressionInfo.ExprType getExprType() {
        return ExpressionInfo.ExprType.MATRIX;
    }

    @Override
    public VariableTreeFilter getVariableTreeFilter() {
        VariableTreeFilter filter = new VariableTreeFilter();
        if (isModelParam() || isGeomSubsequence())filter.includePropFunctions();
        if (isResultParam())filter.basicResultSet();
        return filter;
    }

    @Override
    public boolean isIncludeResultParameters() {
        return isResultParam();
    }

    /**
     * Parameter entities switch off ordinary functions but allow property functions; other
     * entities keep the inherited answers.
     */
    @Override
    public boolean allowFunctions() {
        return (isModelParam() || isResultParam() || hasInputAndLocalParams())? false: super.allowFunctions();
    }

    @Override
    public boolean allowPropFunctions() {
        return (isModelParam() || isResultParam() || hasInputAndLocalParams())? true: super.allowPropFunctions();
    }
}
