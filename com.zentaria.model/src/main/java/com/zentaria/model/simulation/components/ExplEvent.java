/*
 * Event described as occurring at times offset + k*period. Both strings are parsed at
 * construction. On instantiate they are resolved and handed, together with the resolved reinit
 * targets and values, to the equation system.
 */
package com.zentaria.model.simulation.components;

import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.exceptions.FlException;

public class ExplEvent extends Event {
    private String offset, period;
    private ExprNode offsetExpr, periodExpr;

    public ExplEvent(String offset, String period, String[] reinits) throws FlException {
        super(reinits);
        this.offset = offset;
        this.period = period;
        offsetExpr = ExprUtil.parseExpr(null, offset);
        periodExpr = ExprUtil.parseExpr(null, period);
    }

    @Override
    protected String getHeader() {
        // For offset "0" and period "0.1" this reads "At t=0+k*0.1:", and getCondition gives
        // "sample(0, 0.1)".
        return "At t=" + offset + "+k*" + period + ":";
    }

    @Override
    protected String getCondition() {
        return "sample(" + offset + ", " + period + ")";
    }
    
    @Override
    public void instantiate(InstContext ctx, SimEqSyst syst, ComponentModel model) throws FlException {
        syst.addExplEvent(
            ExprUtil.resolveVars(ctx, syst, offsetExpr, model), 
            ExprUtil.resolveVars(ctx, syst, periodExpr, model), 
            getTargetExprs(ctx, syst, model), 
            getValueExprs(ctx, syst, model));
    }
}
