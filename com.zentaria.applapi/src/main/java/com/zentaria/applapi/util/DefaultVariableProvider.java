/*
 * Returns the map it was built with, copied at construction so that later changes to the caller's
 * map don't reach it, in the caller's order.
 */
package com.zentaria.applapi.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Provides the variables it is given.
 */
public class DefaultVariableProvider implements VariableProvider {

    private final Map<String, String> variables;

    public DefaultVariableProvider(Map<String, String> variables) {
        this.variables = new LinkedHashMap<String, String>(variables);
    }

    @Override
    public Map<String, String> getVariables() {
        return this.variables;
    }
}
