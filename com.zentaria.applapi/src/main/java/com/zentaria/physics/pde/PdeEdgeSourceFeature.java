/*
 * Contributes the source term f_e on edges; its one parameter f defaults to 0.
 */
package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * An edge source.
 */
public class PdeEdgeSourceFeature extends PdeFeature {

    public PdeEdgeSourceFeature(ApplMode mode) {
        super("EdgeSource", "Edge_source", "esrc", mode, Type.CONTRIBUTING, EDGES, "f_e", "f");
    }
}
