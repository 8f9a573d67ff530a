package com.zentaria.design.util.operations;

import com.zentaria.model.operations.ExpressionInfo;

public class LatexExpressionInfo extends ExpressionInfo {

    @Override
    public int resolveEdim() {
        // Integer.MIN_VALUE is returned as the element dimension for every LaTeX expression.
        return Integer.MIN_VALUE;
    }
    
    @Override
    public ExprType getExprType() {
        return ExprType.LATEX;
    }

}
