package com.zentaria.applapi;

/**
 * A maker of the variables a feature's equations are written in (the math variables, which the
 * equation view and the variables' list show for the feature).
 */
public interface MathFeature extends VariableMaker {
}
