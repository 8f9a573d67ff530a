package com.zentaria.applapi.variables;

/**
 * What a constraint on a variable holds to zero: the variable's components, discretized with the
 * shape of the variable the constraint is put on.
 */
public class ConstraintTarget {

    private final Variable constraint;
    private final String shape;

    public ConstraintTarget(Variable constraint, String shape) {
        this.constraint = constraint;
        this.shape = shape;
    }

    /** The expressions held to zero. */
    public Variable getConstraint() {
        return this.constraint;
    }

    /** The name of the variable whose shape discretizes the constraint. */
    public String getShape() {
        return this.shape;
    }
}
