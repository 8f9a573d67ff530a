package com.zentaria.applapi.util;

import java.util.Map;

/**
 * The variables a maker defines: names and the expressions that define them.
 */
public interface VariableProvider {

    Map<String, String> getVariables();
}
