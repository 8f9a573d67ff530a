package com.zentaria.model.definitions;

/**
 * Context for which a filter uses the definition info, i.e. this selects the filter to create for
 * a certain list class or sublist class.
 *
 */
public enum DefinitionsContext {

    /** The filter is for the full list of the type implementing {@link IDefinitionsInfo}. */
    ALL,
    /** The filter is for a sublist of the list type implementing {@link IDefinitionsInfo}. */
    SUBLIST

}
