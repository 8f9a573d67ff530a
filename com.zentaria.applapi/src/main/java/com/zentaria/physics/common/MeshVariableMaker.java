package com.zentaria.physics.common;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;

import java.util.Map;

/**
 * Defines the mesh velocity of a mesh-deforming interface: the time derivative of each mesh
 * displacement component (named with a trailing t).
 */
public class MeshVariableMaker implements VariableMaker {

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        for (Map.Entry<String, String> displacement : mode.getFrameUtil().getMeshVariables(mode).entrySet())
            model.defineVariable(displacement.getKey() + "t", "d(" + displacement.getKey() + ",t)",
                    model.variableInfo().description("Mesh_velocity"));
    }
}
