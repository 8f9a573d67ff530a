package com.zentaria.maxwell.util;

import com.zentaria.applapi.util.NameTable;

/**
 * The names of the electrical circuit interface's elements, each with a description and a short
 * name.
 */
public final class SpiceDB {

    private SpiceDB() {
    }

    public enum Res implements NameTable {
        /** The element a circuit has by default. */
        d("Circuit_element_d", "d"),
        l("Circuit_element_l", "l"),
        m("Circuit_element_m", "m"),
        n("Circuit_element_n", "n"),
        o("Circuit_element_o", "o");

        Res(String descr, String shortName) {
            define(descr, shortName);
        }
    }
}
