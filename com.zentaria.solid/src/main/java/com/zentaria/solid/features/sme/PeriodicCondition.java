package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A periodic condition: the displacement on the destination boundaries is that on the source boundaries.
 */
public class PeriodicCondition extends NamedFeature {

    public PeriodicCondition(ApplMode mode) {
        super(SolidDB.Res.PeriodicCondition, mode, Type.EXCLUSIVE, BOUNDARIES);
        equations("\\mathbf{u}_{dst}=\\mathbf{u}_{src}");
    }
}
