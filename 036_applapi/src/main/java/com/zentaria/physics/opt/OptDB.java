package com.zentaria.physics.opt;

import com.zentaria.applapi.util.NameTable;

/**
 * The names of the sensitivity interface's features, each with a description and a short name.
 */
public final class OptDB {

    private OptDB() {
    }

    public enum Res implements NameTable {
        /** A global objective: an expression of global quantities. */
        i("Global_objective", "gobj"),
        /** A control variable field, whose valid values name the interface's other features. */
        j("Control_variable_field", "cvar");

        Res(String descr, String shortName) {
            define(descr, shortName);
        }
    }
}
