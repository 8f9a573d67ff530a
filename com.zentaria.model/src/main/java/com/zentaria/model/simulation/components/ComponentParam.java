/*
 * Holds a named, typed model parameter with an optional value expression string. On instantiate,
 * that value becomes a "$value$" entry of a Mod, which is passed with the parameter's type class
 * to the context. The two string methods print the parameter in plain and Modelica form.
 */
package com.zentaria.model.simulation.components;

import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.util.exceptions.FlException;

/**
 * A component parameter (for a model)
 */
public class ComponentParam extends ComponentField {
    private String value = null;

    public ComponentParam(String name, String type) {
        super(name, type);
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Resolves the parameter value into a Mod before instantiating the parameter
     */
    @Override
    public void instantiate(InstContext ctx, SimEqSyst syst, long pflags, Mod modEmpty) throws FlException {
        // With no value, the caller's Mod is passed on unchanged; otherwise a new Mod is built and
        // the caller's entries are merged in after it.
        Mod m = modEmpty;
        if (value != null) {
            m = new Mod();
            // The value text is parsed, its names are resolved in the current context, and the
            // result is stored back as a string.
            m.add("$value$", ExprUtil.resolveVars(ctx, syst, ExprUtil.parseExpr(ctx, value), null).toString());
            m = Mod.merge(m, modEmpty);
        }
        SimClass cls = ctx.getClass(type);
        ctx.instantiate(cls, name, syst, 4194304L, m);
    }

    @Override
    public String toString(String indent) {
        StringBuilder sb = new StringBuilder();
        String s = getTypeName();
        sb.append(s);
        if (s.length() > 0)
            sb.append(' ');
        sb.append(getName());
        if (value != null)
            sb.append(" = ").append(value);
        return sb.toString();
    }

    @Override
    public String toModelica(String prefix, String indent) {
        StringBuilder sb = new StringBuilder();
        sb.append(indent);
        String s = getModelicaTypeName();
        sb.append("parameter ").append(s);
        if (s.length() > 0)
            sb.append(' ');
        sb.append(getName());
        if (value != null)
            sb.append(" = ").append(value);
        sb.append(';');
        return sb.toString();
    }
}
