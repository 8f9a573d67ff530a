package com.zentaria.applapi.util.design;

/**
 * What a feature of a physics builder's design takes and gives: its declared inputs, its defined
 * variables, its dependent fields and what activates its inputs.
 */
public interface InputOutputContainer {
}
