package com.zentaria.applapi.util;

import com.zentaria.model.param.ParamActivator;

/**
 * An activator of a feature's parameter to which the feature's own settings add constraints
 * (addConstraints): the parameter is active as the activating parameter says and as each
 * constraint says.
 */
public class ConstrainableActivator extends ParamActivator {

    public ConstrainableActivator(String paramName, String[] paramValues) {
        super(paramName, paramValues);
    }

    public ConstrainableActivator(String paramName, String[] paramValues, String propName) {
        super(paramName, paramValues, propName);
    }

    /** Sets the feature's own conditions, also once the activator is a parameter's. */
    @Override
    public void addConstraints(ParamActivator[] constraints) {
        allowConstraintChange();
        super.addConstraints(constraints);
    }
}
