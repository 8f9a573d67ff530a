package com.zentaria.physics.util;

/**
 * The notes the equation view shows in place of equations.
 */
public final class EquationMessages {

    private EquationMessages() {
    }

    /** The note that there are no equations to show. */
    public static String noEquations() {
        return "No_equations_to_show";
    }
}
