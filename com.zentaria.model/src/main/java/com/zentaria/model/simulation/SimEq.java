/*
 * Holds one equation as two SimExpr sides. It renders the equation as "lhs = rhs" with names
 * replaced through a mapping, or builds the expression tree for the residual lhs minus rhs that
 * the symbolic system takes.
 */
package com.zentaria.model.simulation;

import com.zentaria.util.classes.exprparser.BinaryExprNode;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.classes.exprparser.OperatorNode;
import com.zentaria.util.classes.exprparser.RootExprNode;

import java.util.HashMap;
import java.util.Map;

public class SimEq {
    private SimExpr lhs;
    private SimExpr rhs;

    public SimEq(SimExpr lhs, SimExpr rhs) {
        this.lhs = lhs;
        this.rhs = rhs;
    }


    public void toStringTransformed(StringBuilder s, Map<String,String> mapping) {
        lhs.toStringTransformed(s, mapping);
        s.append(" = ");
        rhs.toStringTransformed(s, mapping);
    }

    /** Builds the residual lhs - rhs. */
    public ExprNode toExprNode() {
        // The residual tree is attached under a fresh RootExprNode, and that root is what callers
        // receive.
        RootExprNode tgt = new RootExprNode();
        new BinaryExprNode(lhs.get(), new OperatorNode("-"), rhs.get()).appendTo(tgt, 0);
        return tgt;                    
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Passes an empty mapping, so no name has a replacement entry.
        toStringTransformed(sb, new HashMap<>());
        return sb.toString();        
    }
}
