package com.zentaria.solid.equations.symmetry;

/**
 * The equations of a symmetry plane of normal n for a vector (its symbol given): symmetric, it has
 * no normal component; antisymmetric, no component in the plane.
 */
public final class SymmetryEquations {

    private SymmetryEquations() {
    }

    public static String symmetry(String symbol) {
        return "\\mathbf{n}\\cdot" + symbol + "=0";
    }

    public static String antisymmetry(String symbol) {
        return symbol + "-\\left(\\mathbf{n}\\cdot" + symbol + "\\right)\\mathbf{n}=\\mathbf{0}";
    }
}
