package com.zentaria.applapi;

import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for a physics interface's code.
 */
public final class ApplModeUtil {

    private ApplModeUtil() {
    }

    /** The names of the interface's dependent variables: each field's components, in field order. */
    public static String[] getFieldNames(ApplMode mode) {
        List<String> names = new ArrayList<String>();
        for (String field : mode.getFieldIDs()) {
            String[] components = mode.getPhysicsNode() != null ? mode.getPhysicsNode().field(field).component()
                    : mode.getModelApplMode().field(field).component();
            for (String component : components)
                names.add(component);
        }
        return names.toArray(new String[names.size()]);
    }

    /** The names of the components of the interface's field of the quantity; none when it has no such field. */
    public static String[] getVariableNames(ApplMode mode, PhysicalQuantityID quantity) {
        for (String field : mode.getFieldIDs()) {
            IApplField applField = mode.getApplField(field);
            if (quantity.fieldName().equals(applField.getPhysicalQuantity().fieldName()))
                return mode.getPhysicsNode() != null ? mode.getPhysicsNode().field(field).component()
                        : mode.getModelApplMode().field(field).component();
        }
        return new String[0];
    }
}
