package com.zentaria.applapi;

import com.zentaria.model.applapi.IVariableContainer;

/**
 * The names of an interface's result variables on the entities of a dimension, and their
 * descriptions in the model's variable data.
 */
public final class VariableUtil {

    private VariableUtil() {
    }

    /** The variable's full name for the entities of the dimension: the interface's scope, the identifier, the name. */
    public static String variableName(int dim, ApplMode mode, String id, String name) {
        return mode.getModelApplMode().scopeDot() + (id != null && !id.isEmpty() ? id + "." : "") + name;
    }

    public static String variableName1D(ApplMode mode, String id, String name) {
        return variableName(1, mode, id, name);
    }

    public static String variableName3D(ApplMode mode, String id, String name) {
        return variableName(3, mode, id, name);
    }

    /**
     * Describes the variable in the model's variable data: a variable that has a description keeps
     * it unless told to replace it; a variable the data does not hold is left alone.
     */
    public static void setVariableDescription(ApplMode mode, String name, String descr, boolean replace) {
        IVariableContainer variable = mode.getModel().physics().getVarData().getScalarVariable(name);
        if (variable == null)
            return;
        String current = variable.getDescription();
        if (replace || current == null || current.isEmpty())
            variable.getInfo().description(descr);
    }
}
