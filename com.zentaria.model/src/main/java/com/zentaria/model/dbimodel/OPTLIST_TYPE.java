/*
 * Enumerates five list types, each carrying the lowercase name that getDisplayName returns.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum OPTLIST_TYPE implements ModelEnumerator {
    NONE("none"),
    OBJECTIVE("objective"),
    GCONSTR("gconstr"),
    BOUND("bound"),
    SCALE("scale");

    private final String name;
    private static final OPTLIST_TYPE[] allValues;
    public static final List<OPTLIST_TYPE> VALUES;

    private OPTLIST_TYPE(String name) {
        this.name = name;
    }

    @Override
    public String getDisplayName() {
        return this.name;
    }

    static {
        // Built once all constants exist. VALUES wraps the array read-only and keeps declaration
        // order.
        allValues = new OPTLIST_TYPE[]{NONE, OBJECTIVE, GCONSTR, BOUND, SCALE};
        VALUES = Collections.unmodifiableList(Arrays.asList(allValues));
    }
}
