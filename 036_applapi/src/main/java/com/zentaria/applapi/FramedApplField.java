package com.zentaria.applapi;

import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

import java.util.Set;

/**
 * A vector field in a frame: three components, named by the field's name and the coordinates of
 * the frame (ux, uy, uz for u).
 */
public class FramedApplField extends ApplField {

    private final FrameType frame;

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
        super(physics, name, descr, quantity, idSuffix, 3);
        this.frame = frame;
    }

    /** The frame the field's components are taken along. */
    public FrameType getFrame() {
        return this.frame;
    }

    @Override
    public boolean showFieldName() {
        return true;
    }

    @Override
    public boolean sensitiveToCoordinateTransform() {
        return true;
    }

    @Override
    public String[] makeNewCompNames(String fieldName, String[] compNames, int dim, Set<String> varNames) {
        String[] coords = { "x", "y", "z" };
        String[] names = new String[dim];
        for (int i = 0; i < dim; i++)
            names[i] = unique(fieldName + coords[i % coords.length], varNames);
        return names;
    }
}
