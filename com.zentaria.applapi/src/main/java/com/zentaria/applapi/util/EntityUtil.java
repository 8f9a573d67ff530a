package com.zentaria.applapi.util;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The quantities and material properties a model entity (a feature) gives the names of its
 * expressions.
 */
public final class EntityUtil {

    private EntityUtil() {
    }

    /** The physical quantity of the container's parameter, or null for a parameter of none. */
    public static Quantity createParameterQuantity(ParameterContainer container, VariableDataBase var) {
        com.zentaria.model.applapi.IPhysicalQuantity id = var.id();
        return id != null ? new Quantity(PhysicalQuantityManager.getID(id.fieldName()), var.name(), new String[0]) : null;
    }

    /** The model input of the quantity that the container's feature declares, or null. */
    public static Quantity findInputQuantity(ParameterContainer container, IPhysicalQuantity quantity) {
        if (container instanceof PhysicsFeature && ((PhysicsFeature)container).getApplfeature() instanceof ApplFeature) {
            ApplFeature feature = (ApplFeature)((PhysicsFeature)container).getApplfeature();
            for (QuantityProperty input : feature.getPropertiesOfType(QuantityProperty.class, true))
                if (input.getQuantity().fieldName().equals(quantity.fieldName()))
                    return new Quantity(quantity, input.getName(), new String[0]);
        }
        return null;
    }

    /** A model input of the quantity for the container, taking the arguments: its parameter is named as a model input's. */
    public static Quantity createInputQuantity(ParameterContainer container, IPhysicalQuantity quantity, String[] arguments) {
        return new Quantity(quantity, VariableDB.ApiRes.y.name() + quantity.fieldName(), arguments);
    }

    /** The material property of the variable that the feature takes (has a parameter of), or null. */
    public static MaterialProperty findMaterialProperty(PhysicsFeature feature, VariableDataBase var) {
        return feature.hasParam(var.matName()) ? new MaterialProperty(var) : null;
    }
}
