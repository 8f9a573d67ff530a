/*
 * Wraps one parsed ExprNode, giving it out for tree building and rendering it into a builder
 * through appendTransformed with a name mapping.
 */
package com.zentaria.model.simulation;

import com.zentaria.util.classes.exprparser.ExprNode;

import java.util.Map;

public class SimExpr {
    private final ExprNode expr;
    
    public SimExpr(ExprNode expr) {
        this.expr = expr;
    }
    
    public ExprNode get() {
        return expr;        
    }

    public void toStringTransformed(StringBuilder s, Map<String,String> mapping) {
        expr.appendTransformed(s, mapping);
    }        
}
