package com.zentaria.applapi.util;

import com.zentaria.applapi.PropertyDescriptorProvider;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * Finds the descriptors of the properties a feature's contributions read.
 */
public final class PropertyDescriptors {

    private PropertyDescriptors() {
    }

    /** The feature's descriptor of the variable: the one its kind names, else a plain one. */
    public static PropertyDescriptor forVariable(PhysicsFeature feature, VariableDataBase var) {
        Object kind = feature.getApplfeature();
        if (kind instanceof PropertyDescriptorProvider)
            for (PropertyDescriptor descriptor : ((PropertyDescriptorProvider)kind).getVariableDescriptors())
                if (descriptor.getVariable().name().equals(var.name()))
                    return descriptor;
        return new PropertyDescriptor(var);
    }
}
