package com.zentaria.transport.features.flow.common;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.core.helpers.ConcentrationHelper;

/**
 * The helper of a flow's features: the model inputs of the velocity and of the pressure read the
 * interface's velocity field and pressure by default.
 */
public class FlowHelper extends ConcentrationHelper {

    public FlowHelper(ApplMode mode) {
        super(mode, PhysicalQuantityID.VELOCITY, PhysicalQuantityID.PRESSURE);
    }
}
