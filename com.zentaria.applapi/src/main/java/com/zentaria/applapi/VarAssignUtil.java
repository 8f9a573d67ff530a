package com.zentaria.applapi;

import com.zentaria.model.applapi.VariableInfo;

/**
 * Applies the options a maker passes with a variable (Appl2Model.VarAssign) to its information.
 */
public final class VarAssignUtil {

    private VarAssignUtil() {
    }

    /** The information with each of the options applied, in order. */
    public static VariableInfo assign(VariableInfo info, Appl2Model.VarAssign[] assigns) {
        for (Appl2Model.VarAssign assign : assigns)
            info = assign.applyTo(info);
        return info;
    }
}
