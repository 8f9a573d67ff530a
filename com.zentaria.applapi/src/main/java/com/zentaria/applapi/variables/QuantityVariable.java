package com.zentaria.applapi.variables;

import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.MatrixSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.VectorSpec;

/**
 * The variable of a physical quantity: as a name table's variable, named, described, sized and
 * specified as the quantity is; as an interface solves for it, its dependent variable (the
 * components in the interface's scope).
 */
public class QuantityVariable extends DependentVariable implements VariableDataBase {

    private final com.zentaria.model.internal.physics.IPhysicalQuantity quantity;
    private final SpaceDim sdim;
    private final String[] components;

    public QuantityVariable(com.zentaria.model.internal.physics.IPhysicalQuantity quantity) {
        this(quantity, null, new String[0]);
    }

    /** The variable of the quantity as an interface solves for it: its components in the interface's scope. */
    public QuantityVariable(com.zentaria.model.internal.physics.IPhysicalQuantity quantity, SpaceDim sdim, String[] components) {
        super(sdim, quantity.fieldName(), components);
        this.quantity = quantity;
        this.sdim = sdim;
        this.components = components;
    }

    /** The interface's dependent variable of the quantity. */
    public DependentVariable value() {
        return new DependentVariable(this.sdim, this.quantity.fieldName(), this.components);
    }

    @Override
    public String name() {
        return this.quantity.fieldName();
    }

    @Override
    public String matName() {
        return name() + "_mat";
    }

    @Override
    public String descr() {
        return this.quantity.descr();
    }

    @Override
    public String symbol() {
        return this.quantity.varName();
    }

    /** A vector for a quantity specified by a vector, a tensor for one by a matrix, else a scalar. */
    @Override
    public int[] size() {
        ParamSpec spec = spec();
        return spec instanceof MatrixSpec ? VariableDataBase.TENSOR : spec instanceof VectorSpec ? VariableDataBase.VECTOR
                : VariableDataBase.SCALAR;
    }

    @Override
    public IPhysicalQuantity id() {
        return PhysicalQuantityManager.getID(this.quantity.fieldName());
    }

    @Override
    public ParamSpec spec() {
        return this.quantity.spec();
    }

    @Override
    public int[] dimension() {
        return this.quantity.dimension();
    }

    @Override
    public String unit() {
        return null;
    }
}
