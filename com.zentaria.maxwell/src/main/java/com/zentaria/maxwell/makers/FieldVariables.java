package com.zentaria.maxwell.makers;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.dbimodel.physics.PhysicsField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

import java.util.Arrays;
import java.util.List;

/**
 * Defines the field variables of an electromagnetics interface: a vector variable (one variable per
 * coordinate, named by the vector's name and the coordinate) and its norm, from the gradient of a
 * scalar potential or the curl of the vector potential.
 */
final class FieldVariables {

    private FieldVariables() {
    }

    /** The components of the interface's field of the given quantity, or none. */
    static String[] components(ApplMode mode, PhysicalQuantityID quantity) {
        String id = quantity.fieldName();
        if (!Arrays.asList(mode.getFieldIDs()).contains(id))
            return new String[0];
        if (mode.getPhysicsNode() != null) {
            PhysicsField field = mode.getPhysicsNode().field(id);
            return field != null ? field.component() : new String[0];
        }
        return mode.getModelApplMode().field(id).component();
    }

    /** Defines the vector scale * grad(potential), component by component, and its norm. */
    static void defineGradient(Appl2Model model, ApplMode mode, VariableDataBase vector, String scale, String potential) {
        SpaceDim space = mode.getSDim(mode.getSelectedFrameType());
        List<String> inPlane = Arrays.asList(space.getInPlaneCoordNames());
        String[] coords = space.getCoordNames();
        String[] values = new String[coords.length];
        for (int i = 0; i < coords.length; i++)
            values[i] = inPlane.contains(coords[i]) ? scale + "*d(" + potential + "," + coords[i] + ")" : "0";
        defineVector(model, vector, coords, values);
    }

    /**
     * Defines the curl of the vector potential (its components given: one, out of the plane of a 2D
     * geometry, or three), component by component, and its norm.
     */
    static void defineCurl(Appl2Model model, ApplMode mode, VariableDataBase vector, String[] potential) {
        String[] coords = mode.getSDim(mode.getSelectedFrameType()).getCoordNames();
        String[] values;
        if (potential.length == 3 && coords.length == 3) {
            values = new String[] { d(potential[2], coords[1]) + "-" + d(potential[1], coords[2]),
                    d(potential[0], coords[2]) + "-" + d(potential[2], coords[0]), d(potential[1], coords[0]) + "-" + d(potential[0], coords[1]) };
        } else if (potential.length > 0 && coords.length == 3) {
            values = new String[] { d(potential[0], coords[1]), "-" + d(potential[0], coords[0]), "0" };
        } else {
            return;
        }
        defineVector(model, vector, coords, values);
    }

    private static String d(String f, String x) {
        return "d(" + f + "," + x + ")";
    }

    /** Defines the components (the vector's name and the coordinate) and the norm ("norm" and the name). */
    static void defineVector(Appl2Model model, VariableDataBase vector, String[] coords, String[] values) {
        StringBuilder norm = new StringBuilder();
        for (int i = 0; i < coords.length; i++) {
            String name = vector.name() + coords[i];
            model.defineVariable(name, values[i], model.variableInfo().description(vector.descr()));
            norm.append(i > 0 ? "+" : "").append("abs(").append(model.getScope()).append(name).append(")^2");
        }
        model.defineVariable("norm" + vector.name(), "sqrt(" + norm + ")", model.variableInfo().description(vector.descr()));
    }
}
