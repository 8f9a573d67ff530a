package com.zentaria.solid.util;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.ResourceDataBase;

/**
 * A name of a name table (the Res enum of a DataBase): its description and short name are the
 * values its constant registers in the table.
 */
public interface TableResource extends ResourceDataBase {

    /** Registers the constant's description and short name. */
    default void register(String... names) {
        DataBase.getDataBase(this).add(this, (Object[])names);
    }

    @Override
    default String descr() {
        return DataBase.getDescr(this);
    }

    @Override
    default String shortName() {
        return DataBase.getShortName(this);
    }
}
