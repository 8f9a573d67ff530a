package com.zentaria.applapi;

import com.zentaria.applapi.util.SelectionUtil;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsField;

import java.util.List;

/**
 * The fields and selections of an interface as a design's makers reach them.
 */
public final class PhysicsUtil {

    private PhysicsUtil() {
    }

    /** The interface's field nodes of the name. */
    public static List<PhysicsField> physicsFieldsNamed(Physics physics, String name) {
        return PhysicsFieldUtil.getFields(physics, name);
    }

    public static List<PhysicsField> physicsFieldsNamed(ApplMode mode, String name) {
        return physicsFieldsNamed(mode.getModelApplMode(), name);
    }

    /**
     * The dependent variable of the interface's fields that the name (maybe in a scope) names,
     * without the scope, or null.
     */
    public static String dependentName(ApplMode mode, String name) {
        for (PhysicsField field : mode.getModelApplMode().field().getFields().values())
            for (String dependent : field.fieldname())
                if (name.equals(dependent) || name.endsWith("." + dependent))
                    return dependent;
        return null;
    }

    /** Puts a coefficient feature (of the equations' elements) on the entity's entities. */
    public static void linkCoefficients(com.zentaria.model.internal.SelectionEntity entity, com.zentaria.model.internal.CoeffFeature coefficients) {
        linkSelection(entity.selection(), coefficients.selection());
    }

    /** Sets the target selection to the source's entities. */
    public static void linkSelection(Selection source, Selection target) {
        SelectionUtil.copyInto(source, target);
    }
}
