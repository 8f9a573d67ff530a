/*
 * Declares an EXCLUSIVE boundary feature with the equation u=u_0. u_0 defaults to 0 m/s, so until
 * it is changed the condition matches NoSlip's u=0.
 */
package com.zentaria.solid.features.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.ThermoDB;

/**
 * A prescribed velocity on the boundaries.
 */
public class PrescribedVelocity extends NamedFeature {

    public PrescribedVelocity(ApplMode mode) {
        super(ThermoDB.Res.Velocity, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("u_0", "0[m/s]");
        equations("\\mathbf{u}=\\mathbf{u}_0");
    }
}
