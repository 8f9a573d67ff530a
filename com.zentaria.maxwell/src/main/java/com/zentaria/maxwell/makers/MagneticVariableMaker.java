package com.zentaria.maxwell.makers;

import com.zentaria.physics.features.ExpressionFeature;

/**
 * Defines the magnetic flux density of a magnetic interface's field and its norm.
 */
public class MagneticVariableMaker extends InductionVariableMaker implements ExpressionFeature.Maker {

    public MagneticVariableMaker() {
        super(false);
    }
}
