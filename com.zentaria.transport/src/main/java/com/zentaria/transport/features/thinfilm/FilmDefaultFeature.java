package com.zentaria.transport.features.thinfilm;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.ReDB;

/**
 * The default condition of a thin film's border (ReDB.Res.c): no flow leaves the film there.
 */
public class FilmDefaultFeature extends TransportFeature {

    public FilmDefaultFeature(ApplMode mode) {
        super(ReDB.Res.c, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot(\\rho h\\mathbf{v}_{av})=0" };
    }
}
