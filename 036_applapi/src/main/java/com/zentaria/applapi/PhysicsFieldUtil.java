package com.zentaria.applapi;

import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsField;

import java.util.ArrayList;
import java.util.List;

/**
 * The field nodes of an interface.
 */
public final class PhysicsFieldUtil {

    private PhysicsFieldUtil() {
    }

    /** The names among the given ones of the fields the interface has (in the context, when one is named). */
    public static String[] availableFields(Physics physics, String context, String[] names) {
        List<String> available = new ArrayList<String>();
        for (String name : names)
            if (physics.field(context != null ? context + name : name) != null)
                available.add(name);
        return available.toArray(new String[available.size()]);
    }
}
