package com.zentaria.physics.common;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;

/**
 * Defines the result variables of a mesh-deforming interface: the element volume factor of the
 * deformation, the ratio of the moved frame's element size to the reference frame's.
 */
public class MeshPostVariableMaker implements VariableMaker {

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        String moved = mode.getFrameUtil().frameOf(mode).name();
        String reference = mode.getFrameUtil().getDefaultFrameType().name();
        model.defineVariable("relVol", "dvol_" + moved + "/dvol_" + reference,
                model.variableInfo().description("Relative_volume"));
    }
}
