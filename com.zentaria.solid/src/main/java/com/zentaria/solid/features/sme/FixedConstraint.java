package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A fixed constraint: no displacement. The interface offers one on the entities of each
 * dimension, each named with its dimension; the one without a dimension applies on the boundaries.
 */
public class FixedConstraint extends NamedFeature {

    public FixedConstraint(ApplMode mode) {
        super(SolidDB.Res.FixedConstraint, mode, Type.EXCLUSIVE, BOUNDARIES);
        equations("\\mathbf{u}=\\mathbf{0}");
    }

    public FixedConstraint(ApplMode mode, int edim) {
        super(SolidDB.Res.FixedConstraint.name() + edim, SolidDB.Res.FixedConstraint.descr(), SolidDB.Res.FixedConstraint.shortName(),
                mode, Type.EXCLUSIVE, BOUNDARIES);
        dimension(edim);
        equations("\\mathbf{u}=\\mathbf{0}");
    }
}
