package com.zentaria.applapi;

/**
 * A maker of the variables a feature offers for results only (post-processing variables).
 */
public interface PostFeature extends VariableMaker {
}
