package com.zentaria.applapi.util;

import com.zentaria.model.internal.ModelEntity;

/**
 * The names a model entity gives the variables defined in it.
 */
public final class EntityNames {

    private EntityNames() {
    }

    /** The entity's full scope, ending in a dot: the prefix of the variables named in it. */
    public static String scopeOf(ModelEntity entity) {
        return entity.scopeDot();
    }
}
