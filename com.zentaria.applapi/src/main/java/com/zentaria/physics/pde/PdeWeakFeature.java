package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * A weak contribution on the domains.
 */
public class PdeWeakFeature extends PdeFeature {

    public PdeWeakFeature(ApplMode mode) {
        super("DomainWeak", "Weak_contribution", "dweak", mode, Type.CONTRIBUTING, DOMAINS, "0 = W", "W");
    }
}
