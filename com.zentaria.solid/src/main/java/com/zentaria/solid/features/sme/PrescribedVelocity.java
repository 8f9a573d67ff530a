package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A prescribed velocity v_0 on the entities of the given dimension, named with it.
 */
public class PrescribedVelocity extends NamedFeature {

    public PrescribedVelocity(ApplMode mode, int edim) {
        super(SolidDB.Res.PrescribedVelocity.name() + edim, SolidDB.Res.PrescribedVelocity.descr(),
                SolidDB.Res.PrescribedVelocity.shortName(), mode, Type.EXCLUSIVE, BOUNDARIES);
        dimension(edim);
        parameters("v0", "0[m/s]");
        equations("\\frac{\\partial\\mathbf{u}}{\\partial t}=\\mathbf{v}_0");
    }
}
