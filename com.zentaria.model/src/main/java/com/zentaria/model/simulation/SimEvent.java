/*
 * Base for events that reinitialize variables. reinitVars and reinitExprs are parallel arrays in
 * which entry i assigns expression i to target i. Each entry can be read as plain text through an
 * empty mapping, or appended to a builder with a name mapping.
 */
package com.zentaria.model.simulation;

import java.util.HashMap;
import java.util.Map;

public abstract class SimEvent {
    private SimExpr[] reinitVars;
    private SimExpr[] reinitExprs;
    
    public SimEvent(SimExpr[] vars, SimExpr[] exprs) {
        reinitVars = vars;
        reinitExprs = exprs;        
    }
    
    public int getReinitCount() {
        // The count comes from the target array, so the expression array must be at least as long.
        return reinitVars.length;
    }
    
    public String getReinitVar(int idx) {
        StringBuilder sb = new StringBuilder();
        reinitVars[idx].toStringTransformed(sb, new HashMap<>());
        return sb.toString();
    }
    
    public String getReinitExpr(int idx) {
        StringBuilder sb = new StringBuilder();
        reinitExprs[idx].toStringTransformed(sb, new HashMap<>());
        return sb.toString();
    }    
    
    public void varToStringTransformed(int idx, StringBuilder s, Map<String,String> mapping) {
        reinitVars[idx].toStringTransformed(s, mapping);
    }
    
    public void exprToStringTransformed(int idx, StringBuilder s, Map<String,String> mapping) {
        reinitExprs[idx].toStringTransformed(s, mapping);
    }    
}
