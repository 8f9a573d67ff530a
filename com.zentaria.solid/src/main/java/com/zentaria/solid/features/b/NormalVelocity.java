package com.zentaria.solid.features.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A prescribed normal velocity of the sound on the boundaries.
 */
public class NormalVelocity extends NamedFeature {

    public NormalVelocity(ApplMode mode) {
        super(AcoDB.Res.NormalVelocity, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("v_n", "0[m/s]");
        equations("\\mathbf{n}\\cdot\\nabla\\phi=v_n");
    }
}
