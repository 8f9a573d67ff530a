/*
 * Lists the selection kinds as an enum whose display name is a lowercase string, with VALUES
 * exposing all eight constants in declaration order as an unmodifiable list.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum SEL_TYPES implements ModelEnumerator {

    NONE("none"),
    GLOBAL("global"),
    GEOM("geom"),
    GEOMDIM("geomdim"),
    GEOMDIMTYPE("geomdimtype"),
    OBJECT("object"),
    OBJECTDIM("objectdim"),
    MESHREMAINING("meshremaining");

    private final String name;

    /**
     * A list of all enumerated instances.
     *
     * @see #VALUES
     */
    private final static SEL_TYPES[] ALL_CONSTANTS = new SEL_TYPES[] {
        NONE, GLOBAL, GEOM, GEOMDIM, GEOMDIMTYPE, OBJECT, OBJECTDIM, MESHREMAINING
    };

    /**
     * An unmodifiable view over a list containing all enumerated instances.
     */
    public final static List<SEL_TYPES> VALUES =
        Collections.unmodifiableList(Arrays.asList(ALL_CONSTANTS));

    SEL_TYPES(String name) {
        this.name = name;
    }

    /**
     * Returns the string stored by the constructor, so GEOMDIMTYPE gives "geomdimtype".
     */
    @Override
    public String getDisplayName() {
        return name;
    }


}
