/*
 * Enumerates four unit categories, each with a display name equal to its constant name, plus a
 * fixed read-only list of all four.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum UNIT_TYPES implements ModelEnumerator {
    NUMERIC("NUMERIC"),
    BASE("BASE"),
    DERIVED("DERIVED"),
    ADDITIONAL("ADDITIONAL"),
    ;

    private UNIT_TYPES(String name) {
        this.name = name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }
    private final String name;
    /**
     * Kept in declaration order; VALUES wraps this private array in an unmodifiable view, so
     * callers cannot add, remove or replace entries.
     */
    private static final UNIT_TYPES[] constants = {NUMERIC, BASE,
        DERIVED, ADDITIONAL, };
    public static final List<UNIT_TYPES> VALUES = Collections.unmodifiableList(Arrays.asList(constants));
}
