package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * An elastic foundation of the boundaries: a load against the displacement, of the given spring constant per area.
 */
public class SpringFoundation extends NamedFeature {

    public SpringFoundation(ApplMode mode) {
        super(SolidDB.Res.SpringFoundation, mode, Type.CONTRIBUTING, BOUNDARIES);
        parameters("k_A", "0[N/m^3]");
        equations("\\mathbf{F}_A=-k_A\\mathbf{u}");
    }
}
