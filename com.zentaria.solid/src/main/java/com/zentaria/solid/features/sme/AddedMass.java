package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * An added mass on the boundaries (or on the entities of a given dimension): a load against the
 * acceleration, of the given mass per size of the entity.
 */
public class AddedMass extends NamedFeature {

    public AddedMass(ApplMode mode) {
        super(SolidDB.Res.AddedMass, mode, Type.CONTRIBUTING, BOUNDARIES);
        parameters("m_A", "0[kg/m^2]");
        equations("\\mathbf{F}_A=-m_A\\frac{\\partial^2\\mathbf{u}}{\\partial t^2}");
    }

    public AddedMass(ApplMode mode, int edim) {
        this(mode);
        dimension(edim);
    }
}
