package com.zentaria.physics.common;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.physics.util.PhysicsDB;

/**
 * The variables of a mesh-deforming interface that the physics names give: the magnitude of the
 * mesh displacement (PhysicsDB's S, the interface's scalar plot).
 */
public class PhysicsDbVariables extends ApplProp {

    public PhysicsDbVariables(ApplMode mode) {
        super("PhysicsVariables", "Physics_variables", mode);
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsProp prop) {
        if (mode.getFrameUtil() == null)
            return;
        StringBuilder sum = new StringBuilder();
        for (String displacement : mode.getFrameUtil().getMeshVariables(mode).keySet())
            sum.append(sum.length() == 0 ? "" : "+").append(displacement).append("^2");
        if (sum.length() > 0)
            model.defineVariable(PhysicsDB.Var.S.name(), "sqrt(" + sum + ")",
                    model.variableInfo().description(PhysicsDB.Var.S.descr()));
    }
}
