package com.zentaria.model;

/**
 * Adds the descriptions and units of its table columns to ResultBaseFeature.
 */
public interface NumericalBaseFeature extends ResultBaseFeature {

    String[] getTableColumnDescriptions(boolean includeEval);
    String[] getTableColumnUnits(boolean includeEval);
}
