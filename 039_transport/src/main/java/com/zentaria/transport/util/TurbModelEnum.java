package com.zentaria.transport.util;

/**
 * The turbulence models of the flow interfaces.
 */
public class TurbModelEnum {

    private TurbModelEnum() {
    }

    /** The Reynolds-averaged (RANS) turbulence models, laminar flow, or no flow model at all. */
    public enum RANSModel {
        LAMINAR, K_EPSILON, LOW_RE_K_EPSILON, SPALART_ALLMARAS, K_OMEGA, ROTATING_K_EPSILON, NONE
    }
}
