package com.zentaria.applapi;

/**
 * A part of a feature or property that defines variables (defineVariables) and adds equations
 * with them to the model (addToModel).
 */
public interface EquationInterface extends VariableDefiner, FeatureMaker {
}
