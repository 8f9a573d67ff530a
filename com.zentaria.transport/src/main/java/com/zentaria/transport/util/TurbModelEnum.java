package com.zentaria.transport.util;

/**
 * The turbulence models of the flow interfaces.
 */
public class TurbModelEnum {

    private TurbModelEnum() {
    }

    /**
     * The Reynolds-averaged (RANS) turbulence models, laminar flow, or no flow model at all; and the
     * kinds of wall treatment of a RANS model (wall functions or resolving the wall at low Reynolds
     * numbers, each also in an extended form), by which the results defaults choose the wall
     * resolution's plot.
     */
    public enum RANSModel {
        LAMINAR, K_EPSILON, LOW_RE_K_EPSILON, SPALART_ALLMARAS, K_OMEGA, ROTATING_K_EPSILON, NONE,
        WALL_FUNCTION, EXTENDED_WALL_FUNCTION, LOW_REYNOLDS, EXTENDED_LOW_REYNOLDS
    }
}
