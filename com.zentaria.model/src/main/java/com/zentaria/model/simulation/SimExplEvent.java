/*
 * An event at a start time, repeated by a period, carrying reinitializations from SimEvent. Start
 * and period are read as plain text for the model, or rendered as "At start+k*period" with mapped
 * names for reports.
 */
package com.zentaria.model.simulation;

import java.util.HashMap;
import java.util.Map;

public class SimExplEvent extends SimEvent {
    private SimExpr startExpr;
    private SimExpr periodExpr;
        
    public SimExplEvent(SimExpr start, SimExpr period, SimExpr[] vars, SimExpr[] exprs) {
        super(vars, exprs);
        startExpr = start;
        periodExpr = period;
    }

    public String toStringStart() {
        StringBuilder sb = new StringBuilder();
        startExpr.toStringTransformed(sb, new HashMap<>());
        return sb.toString();
    }
    
    public String toStringPeriod() {
        StringBuilder sb = new StringBuilder();
        periodExpr.toStringTransformed(sb, new HashMap<>());
        return sb.toString();            
    }    
    
    /**
     * Appends only the timing text; the caller adds the colon and the reinitialization lines.
     */
    public void toStringTransformed(StringBuilder s, Map<String,String> mapping) {
        s.append("At ");
        startExpr.toStringTransformed(s, mapping);
        s.append("+k*");
        periodExpr.toStringTransformed(s, mapping);
    }
}
