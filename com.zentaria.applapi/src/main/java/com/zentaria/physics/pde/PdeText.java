package com.zentaria.physics.pde;

/**
 * The LaTeX of a PDE's parts, as the equations of the PDE interfaces show them.
 */
public final class PdeText {

    private PdeText() {
    }

    /**
     * The time derivative terms of the variable, each followed by a plus: the second derivative
     * times the mass coefficient and the first times the damping coefficient, as chosen (the
     * coefficients' names e_a and d_a when none are given).
     */
    public static String derivativeTermsLatex(String ea, String da, String u, boolean second, boolean first) {
        StringBuilder terms = new StringBuilder();
        if (second)
            terms.append(ea != null ? ea : "e_a").append("\\frac{\\partial^2").append(u).append("}{\\partial t^2}+");
        if (first)
            terms.append(da != null ? da : "d_a").append("\\frac{\\partial ").append(u).append("}{\\partial t}+");
        return terms.toString();
    }
}
