package com.zentaria.applapi.variables;

import com.zentaria.applapi.util.NameTable;

/**
 * The names the physics framework gives its features, properties, parameters and values
 * (ApiRes), each with a description and a short name.
 */
public final class VariableDB {

    private VariableDB() {
    }

    public enum ApiRes implements NameTable {
        /** The global equations feature. */
        H("Global_equations", "ge"),
        /** The discretization settings property of a PDE interface. */
        aF("Discretization", "disc"),
        /** The setting of the geometry shape order. */
        bm("Geometry_shape_order", "gsorder"),
        /** The linear geometry shape order. */
        bp("Linear", "linear"),
        /** The element number variables property. */
        bS("Element_number_variables", "elnum");

        ApiRes(String descr, String shortName) {
            define(descr, shortName);
        }
    }
}
