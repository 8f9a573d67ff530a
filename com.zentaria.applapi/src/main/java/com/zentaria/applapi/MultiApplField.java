package com.zentaria.applapi;

import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.util.methods.ArrayUtil;

/**
 * A dependent variable with several components of one quantity (u1, u2, ...); the number of
 * components may be set by the user when the field is of variable dimension.
 */
public class MultiApplField extends ApplField {

    private final int count;
    private String countParameter;
    private String compDescr;
    private boolean varDim;

    public MultiApplField(com.zentaria.model.internal.physics.Physics physics, PhysicalQuantityID quantity, int count) {
        super(physics, quantity);
        this.count = count;
    }

    public MultiApplField(com.zentaria.model.internal.physics.Physics physics, String name, String descr, PhysicalQuantityID quantity, int count) {
        super(physics, name, descr, quantity);
        this.count = count;
    }

    /**
     * A field of the quantity (none when null) whose ID is the field name, of the given number of
     * components.
     */
    public MultiApplField(com.zentaria.model.internal.physics.Physics physics, String name, String descr,
            com.zentaria.model.internal.physics.IPhysicalQuantity quantity, String fieldName, int count) {
        super(physics, name, descr, quantity, fieldName);
        this.count = count;
    }

    /** As the field of the quantity with the field name, of the components of a vector or tensor of the dimensions. */
    public MultiApplField(com.zentaria.model.internal.physics.Physics physics, String name, String descr,
            com.zentaria.model.internal.physics.IPhysicalQuantity quantity, String fieldName, int[] dims) {
        this(physics, name, descr, quantity, fieldName, ArrayUtil.product(dims));
    }

    /** The description of the number of components (like "Number of dependent variables"). */
    public void setCountParameter(String descr) {
        this.countParameter = descr;
    }

    /** The description of the components. */
    public void setCompDescr(String descr) {
        this.compDescr = descr;
    }

    /** Whether the user sets the number of components. */
    public void setVarDim(boolean varDim) {
        this.varDim = varDim;
    }

    @Override
    public String getNumberOfDescr() {
        return this.countParameter;
    }

    @Override
    public String getCompDescr() {
        return this.compDescr != null ? this.compDescr : super.getCompDescr();
    }

    @Override
    public int[] getAllowedDim() {
        return new int[] { this.count };
    }

    @Override
    public boolean isVarDim() {
        return this.varDim;
    }

    @Override
    public boolean showFieldName() {
        return true;
    }
}
