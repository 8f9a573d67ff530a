package com.zentaria.solid.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedProperty;
import com.zentaria.solid.util.AcoDB;

/**
 * The coupling of an aeroacoustics interface with the velocity potential of its mean flow.
 */
public class FlowCoupling extends NamedProperty {

    public FlowCoupling(ApplMode mode) {
        super(AcoDB.Res.FlowCoupling, mode);
    }
}
