package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A prescribed displacement u_0. The interface offers one on the entities of each dimension, each
 * named with its dimension; one named by a given name applies on the boundaries.
 */
public class PrescribedDisplacement extends NamedFeature {

    public PrescribedDisplacement(ApplMode mode, int edim) {
        super(SolidDB.Res.PRESCRIBED_DISPLACEMENT.name() + edim, SolidDB.Res.PRESCRIBED_DISPLACEMENT.descr(),
                SolidDB.Res.PRESCRIBED_DISPLACEMENT.shortName(), mode, Type.EXCLUSIVE, BOUNDARIES);
        dimension(edim);
        prescribe();
    }

    public PrescribedDisplacement(ApplMode mode, SolidDB.Res name) {
        super(name, mode, Type.EXCLUSIVE, BOUNDARIES);
        prescribe();
    }

    private void prescribe() {
        parameters("u0", "0[m]");
        equations("\\mathbf{u}=\\mathbf{u}_0");
    }
}
