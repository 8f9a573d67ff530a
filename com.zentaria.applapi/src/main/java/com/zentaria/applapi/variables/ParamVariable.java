package com.zentaria.applapi.variables;

import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.ParamSpec;

/**
 * A parameter of a feature read as a variable: the parameter's name, and its description,
 * symbol, physical quantity (and its dimension) and size from its specification (the level-1 size
 * of its matrix).
 */
public class ParamVariable implements VariableDataBase {

    private final String name;
    private final ParamSpec spec;

    public ParamVariable(String name, ParamSpec spec) {
        this.name = name;
        this.spec = spec;
    }

    @Override
    public String name() {
        return this.name;
    }

    @Override
    public String matName() {
        return this.name;
    }

    @Override
    public String descr() {
        return this.spec.getDescr();
    }

    @Override
    public String symbol() {
        return this.spec.getSymbol();
    }

    @Override
    public int[] size() {
        return this.spec.getDims(1);
    }

    @Override
    public IPhysicalQuantity id() {
        return this.spec.getPhysicalIdentifier();
    }

    @Override
    public ParamSpec spec() {
        return this.spec;
    }

    @Override
    public int[] dimension() {
        IPhysicalQuantity quantity = id();
        return quantity != null ? quantity.dimension() : null;
    }

    @Override
    public String unit() {
        return null;
    }
}
