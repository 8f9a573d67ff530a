package com.zentaria.applapi.util;

import com.zentaria.model.param.ParamActivator;

/**
 * An activator that makes its parameter active when the activating parameter has none of the
 * values (the inverse of ParamActivator).
 */
public class InvertedParamActivator extends ParamActivator {

    public InvertedParamActivator(String paramName, String[] paramValues) {
        super(paramName, paramValues);
    }

    public InvertedParamActivator(String paramName, String[] paramValues, String propName) {
        super(paramName, paramValues, propName);
    }

    @Override
    protected boolean containsValue(String[] paramValues, String value) {
        return !super.containsValue(paramValues, value);
    }
}
