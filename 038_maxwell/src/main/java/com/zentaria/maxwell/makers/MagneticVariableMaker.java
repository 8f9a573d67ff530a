package com.zentaria.maxwell.makers;

/**
 * Defines the magnetic flux density of a magnetic interface's field and its norm.
 */
public class MagneticVariableMaker extends InductionVariableMaker {

    public MagneticVariableMaker() {
        super(false);
    }
}
