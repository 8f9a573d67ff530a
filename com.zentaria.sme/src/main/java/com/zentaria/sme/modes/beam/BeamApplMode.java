/*
 * Supplies the pieces of a one-dimensional physics mode to the ApplModeFactory base class: a
 * physics definition, a feature provider, result makers, two spatial-frame fields and a study
 * list. Each create method builds a fresh object on every call, and appMode is used only where the
 * model's mode or study set is needed.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.util.StudyUtil;
import com.zentaria.applapi.FramedApplField;

public class BeamApplMode extends ApplModeFactory {
    protected FeatureFactory createPhysicsDefinition(ApplMode appMode) {
        return new BeamPhysicsDefinition();
    }

    protected PropertyMaker createFeatureProvider(ApplMode appMode) {
        return new BeamFeatureProvider();
    }

    protected String getDefaultName() {
        return "beam";
    }

    protected IApplField[] createFields(ApplMode appMode) {
        // Two fields on the spatial frame: displacement, and a plane-angle field with the explicit
        // name th and label Rotation_field; ModeVariables reads both back by these quantity IDs.
        IApplField[] fields = new IApplField[]{new FramedApplField(appMode.getModelApplMode(), PhysicalQuantityID.DISPLACEMENT, FrameType.spatial), new FramedApplField(appMode.getModelApplMode(), "th", "Rotation_field", PhysicalQuantityID.PLANEANGLE, FrameType.spatial)};
        return fields;
    }

    protected int getEntityDimension(ApplMode appMode) {
        // Entity dimension 1, so the mode lives on one-dimensional geometry entities.
        return 1;
    }

    protected PostInfoMaker createResults(ApplMode appMode) {
        return new BeamResults();
    }
  
    protected IPhysicsStudies createStudies(ApplMode appMode) {
        PhysicsStudies study = new PhysicsStudies(appMode);
        StudyUtil.addStandardStudies(study);
        StudyUtil.addExtraStudies(study);
        return study;
    }
}
