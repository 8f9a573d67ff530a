/*
 * Scalar expression info for LaTeX expressions; it reports the LATEX type and Integer.MIN_VALUE as
 * its resolved dimension.
 */
package com.zentaria.design.util.operations;

import com.zentaria.model.operations.ExpressionInfo;
import com.zentaria.model.operations.ScalarExpressionInfo;

public class LatexExpressionInfo extends ScalarExpressionInfo {

    @Override
    public int resolveEdim() {
        return Integer.MIN_VALUE;
    }
    
    @Override
    public ExprType getExprType() {
        return ExprType.LATEX;
    }

}
