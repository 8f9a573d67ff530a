/*
 * Base for model events that reinitialise variables. The constructor splits each "target =
 * expression" reinit string and parses the expression once. Subclasses supply the header, the
 * condition and the instantiate step, and the protected helpers resolve the stored targets and
 * values in an instance context for that step. The same parallel arrays drive both the readable
 * output and the Modelica when/reinit output.
 */
package com.zentaria.model.simulation.components;

import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.model.simulation.SimExpr;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.classes.exprparser.IdentNode;
import com.zentaria.util.exceptions.FlException;

public abstract class Event implements Annotatable {
    private String[] targets;
    private String[] valueStrings;
    private ExprNode[] valueExprs;
    private String annotation = null;

    public Event(String[] reinits) throws FlException {
        // A null reinit array gives an event with no reinits and empty arrays.
        int n = reinits == null ? 0 : reinits.length;
        targets = new String[n];
        valueStrings = new String[n];
        valueExprs = new ExprNode[n];
        for (int i = 0; i < n; i++) {
            // The split is at the first '=', so "v = -0.8*v" gives target "v" and value "-0.8*v"
            // after trimming; a string without '=' is rejected with an FlException.
            int p = reinits[i].indexOf('=');
            if (p < 0)
                throw new FlException("Reinit must be of the form \"VARIABLE = EXPRESSION\".");
            targets[i] = reinits[i].substring(0, p).trim();
            valueStrings[i] = reinits[i].substring(p + 1).trim();
            // Parsing happens once here with no context; names in the tree are resolved per
            // instance in getValueExprs.
            valueExprs[i] = ExprUtil.parseExpr(null, valueStrings[i]);
        }
    }

    @Override
    public void setAnn(String ann) {
        annotation = ann;
    }

    @Override
    public String getAnn() {
        return annotation;
    }

    @Override
    public String toString() {
        return toString("");
    }

    @Override
    public String toString(String indent) {
        StringBuilder sb = new StringBuilder();
        sb.append(getHeader()).append("\n");
        for (int i = 0; i < targets.length; i++)
            sb.append(indent + "  ").append(targets[i]).append(" := ").append(valueStrings[i]).append("\n");
        return sb.toString();
    }

    @Override
    public String toModelica(String prefix, String indent) {
        StringBuilder sb = new StringBuilder();
        sb.append(indent).append("when ").append(getCondition()).append(" then\n");
        for (int i = 0; i < targets.length; i++)
            sb.append(indent + "  reinit(").append(targets[i]).append(", ").append(valueStrings[i]).append(");\n");
        sb.append(indent).append("end when;");
        return sb.toString();
    }

    protected abstract String getHeader();

    protected abstract String getCondition();

    public abstract void instantiate(InstContext ctx, SimEqSyst syst, ComponentModel model) throws FlException;

    protected SimExpr[] getTargetExprs(InstContext ctx, SimEqSyst syst, ComponentModel model) throws FlException {
        SimExpr[] targetVars = new SimExpr[targets.length];
        for (int i = 0; i < targets.length; i++) {
            // Each target name is wrapped in an identifier node so that it goes through the same
            // name resolution as any other expression.
            ExprNode ns = new IdentNode();
            ns.setName(targets[i]);
            targetVars[i] = new SimExpr(ExprUtil.resolveVars(ctx, syst, ns, model));
        }
        return targetVars;
    }

    protected SimExpr[] getValueExprs(InstContext ctx, SimEqSyst syst, ComponentModel model) throws FlException {
        SimExpr[] targetValues = new SimExpr[valueExprs.length];
        for (int i = 0; i < targets.length; i++)
            targetValues[i] = new SimExpr(ExprUtil.resolveVars(ctx, syst, valueExprs[i], model));
        return targetValues;
    }
}
