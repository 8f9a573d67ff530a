package com.zentaria.transport.features.thinfilm;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * The wall that bounds a thin film on its domains: the wall's velocity, which on a shell is the
 * change in time of the shell's displacement.
 */
public class FilmWallFeature extends TransportFeature {

    private final boolean isShell;

    public FilmWallFeature(ApplMode mode, Boolean isShell) {
        super("Wall", "Wall", "wall", mode, Type.CONTRIBUTING, DOMAINS);
        this.isShell = isShell;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        if (!this.isShell)
            addVector("vw", "Wall_velocity", "0", "0", "0");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { this.isShell ? "\\mathbf{v}_w=\\frac{\\partial\\mathbf{u}_w}{\\partial t}" : "\\mathbf{v}_w=\\mathbf{v}_{w0}" };
    }
}
