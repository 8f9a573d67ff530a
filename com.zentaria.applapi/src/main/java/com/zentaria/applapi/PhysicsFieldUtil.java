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

    /** The interface's field nodes of the field name (its dependent variable's field). */
    public static List<PhysicsField> getFields(Physics physics, String name) {
        List<PhysicsField> fields = new ArrayList<PhysicsField>();
        if (physics == null || name == null)
            return fields;
        for (PhysicsField field : physics.field().getFields().values())
            if (name.equals(field.field()))
                fields.add(field);
        return fields;
    }

    public static List<PhysicsField> findFields(Physics physics, String name) {
        return getFields(physics, name);
    }
}
