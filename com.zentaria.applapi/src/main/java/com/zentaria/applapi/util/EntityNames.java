package com.zentaria.applapi.util;

import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.physics.PhysicsFeature;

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

    /** The name under which the feature holds the parameter the variable stands for: its name. */
    public static String resolveName(PhysicsFeature feature, VariableDataBase var) {
        return var.name();
    }
}
