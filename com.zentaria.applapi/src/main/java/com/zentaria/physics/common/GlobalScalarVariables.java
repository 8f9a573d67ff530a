/*
 * Defines the variable maxdisp as the largest absolute value among the mesh displacement variables
 * of the interface's frame utility.
 */
package com.zentaria.physics.common;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;

/**
 * The global scalar variables of a mesh-deforming interface: the largest mesh displacement, over
 * all components of the moved frame.
 */
public class GlobalScalarVariables extends ApplProp {

    public GlobalScalarVariables(ApplMode mode) {
        super("GlobalScalars", "Global_scalars", mode);
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsProp prop) {
        // An interface without a frame utility gets no variable.
        if (mode.getFrameUtil() == null)
            return;
        StringBuilder max = new StringBuilder();
        // Keys dx and dy give max(abs(dx),abs(dy)); a comma precedes every term but the first.
        for (String displacement : mode.getFrameUtil().getMeshVariables(mode).keySet())
            max.append(max.length() == 0 ? "" : ",").append("abs(").append(displacement).append(")");
        // An empty displacement map leaves maxdisp undefined rather than writing max().
        if (max.length() > 0)
            model.defineVariable("maxdisp", "max(" + max + ")", model.variableInfo().description("Largest_mesh_displacement"));
    }
}
