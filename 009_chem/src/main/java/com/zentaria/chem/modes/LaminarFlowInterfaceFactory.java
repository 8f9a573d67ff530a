package com.zentaria.chem.modes;

import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.TransportDB;

/**
 * Factory for the "fp" interface; it supplies the mode builder, feature filter and result names,
 * and declares the velocity and pressure fields.
 */
public class LaminarFlowInterfaceFactory extends com.zentaria.applapi.o {

    protected com.zentaria.applapi.n a(MultiphysicsMode mode) {
        return new TransportModeBuilder();
    }

    protected com.zentaria.applapi.ak b(MultiphysicsMode mode) {
        return new FluidFeatureFilter();
    }

    protected com.zentaria.applapi.q d(com.zentaria.applapi.e applMode) {
        return new ResultNameList();
    }

    protected String a() {
        return "fp";
    }

    protected IApplField[] e(com.zentaria.applapi.e applMode) {
        // Field order is velocity first, then pressure; the velocity field is built in the spatial
        // frame.
        return new com.zentaria.applapi.s[]{new com.zentaria.applapi.ab(applMode.getModelApplMode(), PhysicalQuantityID.VELOCITY, FrameType.spatial), new com.zentaria.applapi.s(applMode.getModelApplMode(), TransportDB.Var.fj.name(), PhysicalQuantityID.PRESSURE)};
    }
}
