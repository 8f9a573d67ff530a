package com.zentaria.applapi.util;

import com.zentaria.model.param.ParamActivator;

/**
 * An activator of a feature's parameter to which the feature's own settings add constraints
 * (addConstraints): the parameter is active as the activating parameter says and as each
 * constraint says. One of no values holds whatever its parameter's value: its constraints alone
 * decide (an input with no check box).
 */
public class ConstrainableActivator extends ParamActivator {

    public ConstrainableActivator(String paramName, String[] paramValues) {
        super(paramName, paramValues);
    }

    public ConstrainableActivator(String paramName, String[] paramValues, String propName) {
        super(paramName, paramValues, propName);
    }

    @Override
    protected boolean checkValues(String[][] paramValues, boolean isActive, int index) {
        return getParamValues().length == 0 ? isActive : super.checkValues(paramValues, isActive, index);
    }

    /** Sets the feature's own conditions, also once the activator is a parameter's. */
    @Override
    public void addConstraints(ParamActivator[] constraints) {
        allowConstraintChange();
        super.addConstraints(constraints);
    }
}
