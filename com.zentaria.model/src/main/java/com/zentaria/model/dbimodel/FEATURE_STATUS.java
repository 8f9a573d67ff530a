/*
 * Lists six build states for model entities and features, each with a lowercase display name.
 * VALUES exposes them in declaration order as a read-only list, and isBuilt treats both BUILT and
 * WARNING as built.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Status enumerator used in model entity and feature status objects
 *
 */
public enum FEATURE_STATUS implements ModelEnumerator {

    BUILT("built"),
    WARNING("warning"),
    NEEDS_REBUILD("needs_rebuild"),
    EDITED("edited"),
    ERROR("error"),
    STOPPED("stopped");

    private final String name;

    private FEATURE_STATUS(String name) {
        this.name = name;
    }

    @Override
    public String getDisplayName() {
        return this.name;
    }

    private static final FEATURE_STATUS[] VALUE_ARRAY;
    public static final List<FEATURE_STATUS> VALUES;

    static {
        VALUE_ARRAY = new FEATURE_STATUS[]{BUILT, WARNING, NEEDS_REBUILD, EDITED, ERROR, STOPPED};
        VALUES = Collections.unmodifiableList(Arrays.asList(VALUE_ARRAY));
    }

    public boolean isBuilt() {
        // The non-short-circuit | gives the same result as || here; for example, ERROR or
        // NEEDS_REBUILD yields false.
        return (this == BUILT) | (this == WARNING);
    }

}
