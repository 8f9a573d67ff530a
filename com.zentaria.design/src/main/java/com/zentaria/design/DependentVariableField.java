/*
 * An application field built from a dependent-variable declaration feature. The feature is wrapped
 * in a DependentVariableDiscretization, and getDiscretization reports it.
 */
package com.zentaria.design;

import com.zentaria.applapi.ApplField;
import com.zentaria.design.util.OperationID;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.Physics;

public class DependentVariableField extends ApplField implements DependencySink {

    private DependentVariableDiscretization discretization;

    public DependentVariableField(Physics physics, String fieldRef, String name, IPhysicalQuantity physicalQuantity, String description, FrameType frameType,
            PropFeature feature) {
        super(physics, fieldRef, name, physicalQuantity, description, frameType);

        // The superclass constructor has already run, but any other kind of feature is rejected
        // here, so the discretization below is only ever built from a declaration.
        if (!OperationID.DEPENDENT_VARIABLE_DECLARATION.matches(feature)) {
            throw new IllegalArgumentException("Propfeature does not represent a dependent variable declaration.");
        }

        // The discretization gets both the declaration feature and this field.
        discretization = new DependentVariableDiscretization(feature, this);
    }


    public IDiscretizationInfo getDiscretization() {
        return discretization;
    }

}
