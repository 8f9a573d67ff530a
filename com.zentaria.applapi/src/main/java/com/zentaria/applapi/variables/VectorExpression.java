package com.zentaria.applapi.variables;

/**
 * A vector given by its components' expressions.
 */
public class VectorExpression {

    private final String[] components;

    public VectorExpression(String[] components) {
        this.components = components.clone();
    }

    /** The components' expressions, as a vector plot takes them. */
    public String[] toExpression() {
        return this.components.clone();
    }
}
