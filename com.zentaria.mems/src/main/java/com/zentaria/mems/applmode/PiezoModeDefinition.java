/*
 * Supplies the parts of the multiphysics mode identified as "pzd": PiezoPhysicsDefinition for
 * features, PiezoVariables for variables, SolidElectricPostprocessing for results, and a list of
 * studies. Each create method receives the mode from the base factory and returns a new object on
 * every call, so no state is shared between calls.
 */
package com.zentaria.mems.applmode;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.MultiphysicsFeatures;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.MultiphysicsModeFactory;
import com.zentaria.applapi.MultiphysicsVariables;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.mems.util.SolidElectricPostprocessing;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.physics.util.StudyUtil;

public class PiezoModeDefinition extends MultiphysicsModeFactory {
    @Override
    protected MultiphysicsFeatures createFeatures(MultiphysicsMode multiphysicsMode) {
        return new PiezoPhysicsDefinition();
    }

    @Override
    protected MultiphysicsVariables createVariables(MultiphysicsMode multiphysicsMode) {
        return new PiezoVariables();
    }

    @Override
    protected String getIdentifier() {
        return "pzd";
    }

    @Override
    protected PostInfoMaker createPostprocessing(ApplMode applMode) {
        return new SolidElectricPostprocessing();
    }

    @Override
    protected IPhysicsStudies createStudies(ApplMode applMode) {
        // Standard studies go in before the extra ones; unlike the thin-film factory, no further
        // study or study sequence is added.
        PhysicsStudies mrs = new PhysicsStudies(applMode);
        StudyUtil.addStandardStudies(mrs);
        StudyUtil.addExtraStudies(mrs);
        return mrs;
    }
}
