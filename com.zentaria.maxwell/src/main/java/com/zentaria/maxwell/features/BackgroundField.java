package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * A background magnetic field in the domains: the interface solves for the field that the domains
 * add to it.
 */
public class BackgroundField extends MaxwellFeature {

    public BackgroundField(ApplMode mode) {
        super("BackgroundField", "Background_field", "bf", mode, Type.CONTRIBUTING, DOMAINS, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "Ab", "0[Wb/m]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\mathbf{A}=\\mathbf{A}_{red}+\\mathbf{A}_b" };
    }
}
