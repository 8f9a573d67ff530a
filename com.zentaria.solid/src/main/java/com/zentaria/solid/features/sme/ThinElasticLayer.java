package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A thin elastic layer on interior boundaries: a load against the displacement jump across it.
 */
public class ThinElasticLayer extends NamedFeature {

    public ThinElasticLayer(ApplMode mode) {
        super(SolidDB.Res.ThinElasticLayer, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("k_A", "0[N/m^3]");
        equations("\\mathbf{F}_A=-k_A\\left(\\mathbf{u}_u-\\mathbf{u}_d\\right)");
    }
}
