package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A load on the entities of the given dimension of a truss: a force on its points, a force per
 * unit length on its edges.
 */
public class EntityLoad extends NamedFeature {

    public EntityLoad(ApplMode mode, int edim) {
        super(edim == 0 ? SolidDB.Res.D : SolidDB.Res.dF, mode, Type.CONTRIBUTING, edim == 0 ? POINTS : EDGES);
        dimension(edim);
        if (edim == 0) {
            vector(SolidDB.Var.bw.name(), "0[N]", "0[N]", "0[N]");
            equations("\\mathbf{F}_P");
        } else {
            vector(SolidDB.Var.bp.name(), "0[N/m]", "0[N/m]", "0[N/m]");
            equations("\\mathbf{F}_L");
        }
    }
}
