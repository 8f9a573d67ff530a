package com.zentaria.applapi.util;

import com.zentaria.model.applapi.ResourceDataBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A constant of a name table (the physics parts' Res enums): its name, and the description and
 * short name its constructor gives it with define.
 */
public interface NameTable extends ResourceDataBase {

    /** Gives the constant its description and short name. */
    default void define(String descr, String shortName) {
        Names.OF.put(this, new String[] { descr, shortName });
    }

    @Override
    default String descr() {
        return Names.OF.get(this)[0];
    }

    @Override
    default String shortName() {
        return Names.OF.get(this)[1];
    }

    /** The descriptions and short names of all tables' constants. */
    final class Names {
        static final Map<NameTable, String[]> OF = new ConcurrentHashMap<NameTable, String[]>();

        private Names() {
        }
    }
}
