package com.zentaria.applapi;

import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;


/**
 * A vector field in a frame: three components, named by the field's name and the coordinates of
 * the frame (ux, uy, uz for u).
 */
public class FramedApplField extends ApplField {

    /** The field of the quantity in the spatial frame. */
    public FramedApplField(com.zentaria.model.internal.physics.Physics physics, PhysicalQuantityID quantity) {
        this(physics, quantity, FrameType.spatial);
    }

    public FramedApplField(com.zentaria.model.internal.physics.Physics physics, PhysicalQuantityID quantity, FrameType frame) {
        this(physics, ApplField.registered(quantity).varName(), ApplField.registered(quantity).descr(), quantity, "", frame);
    }

    public FramedApplField(com.zentaria.model.internal.physics.Physics physics, String name, String descr, PhysicalQuantityID quantity,
            FrameType frame) {
        this(physics, name, descr, quantity, "", frame);
    }

    public FramedApplField(com.zentaria.model.internal.physics.Physics physics, String name, String descr, PhysicalQuantityID quantity,
            String idSuffix, FrameType frame) {
        super(physics, quantity.fieldName() + idSuffix, name, descr, ApplField.registered(quantity), frame, 3);
    }

    @Override
    public boolean showFieldName() {
        return true;
    }
}
