package com.zentaria.solid.util;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.ParamSpec;

/**
 * A variable of a name table (the Var enum of a DataBase): its description, symbol, unit, size
 * and quantity are the values its constant registers in the table.
 */
public interface TableVariable extends VariableDataBase {

    /** Registers the constant's values: the description first, then its symbol, unit, size and quantity. */
    default void register(Object... values) {
        DataBase.getDataBase(this).add(this, values);
    }

    @Override
    default String descr() {
        return DataBase.getDescr(this);
    }

    @Override
    default String symbol() {
        return DataBase.getSymbol(this);
    }

    @Override
    default int[] size() {
        return DataBase.getSize(this);
    }

    @Override
    default IPhysicalQuantity id() {
        return DataBase.getID(this);
    }

    @Override
    default ParamSpec spec() {
        return DataBase.getSpec(this);
    }

    @Override
    default String matName() {
        return DataBase.getMatName(this);
    }

    @Override
    default int[] dimension() {
        return DataBase.getDimension(this);
    }

    @Override
    default String unit() {
        return DataBase.getUnit(this);
    }
}
