/*
 * Factory that FluidMultiphysicsMode builds its parts from. It supplies TransportModeBuilder for
 * features, FluidFeatureFilter to edit the inherited property list and ResultNameList for post
 * info, all under the suffix "fp". Only two fields are declared.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FramedApplField;
import com.zentaria.applapi.MultiphysicsFeatures;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.MultiphysicsModeFactory;
import com.zentaria.applapi.MultiphysicsVariables;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.TransportDB;

public class LaminarFlowInterfaceFactory extends MultiphysicsModeFactory {

    protected MultiphysicsFeatures createFeatureProvider(MultiphysicsMode mode) {
        return new TransportModeBuilder();
    }

    protected MultiphysicsVariables createVariableProvider(MultiphysicsMode mode) {
        return new FluidFeatureFilter();
    }

    protected PostInfoMaker createPostInfoMaker(ApplMode applMode) {
        return new ResultNameList();
    }

    protected String getSuffix() {
        return "fp";
    }

    protected IApplField[] createFields(ApplMode applMode) {
        // The velocity field is built from PhysicalQuantityID.VELOCITY alone with
        // FrameType.spatial, without an explicit name or description. The pressure field is named
        // by TransportDB.Var.fj.
        return new ApplField[]{new FramedApplField(applMode.getModelApplMode(), PhysicalQuantityID.VELOCITY, FrameType.spatial), new ApplField(applMode.getModelApplMode(), TransportDB.Var.fj.name(), PhysicalQuantityID.PRESSURE)};
    }
}
