package com.zentaria.solid.util;

import com.zentaria.applapi.variables.Expression;

/**
 * The symmetric 3x3 tensor (a stress, a strain) whose invariants and principal values an interface
 * defines (TensorUtil.defineStressInvariants, defineStrainInvariants).
 */
public class TensorSource {

    private final Expression tensor;

    public TensorSource(Expression tensor) {
        this.tensor = tensor;
    }

    public Expression getTensor() {
        return this.tensor;
    }
}
