package com.zentaria.applapi.variables;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.ResourceDataBase;

/**
 * The names the physics framework gives its features, properties, parameters and values
 * (ApiRes), each with a description and a short name.
 */
public class VariableDB extends DataBase {

    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    public enum ApiRes implements ResourceDataBase {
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

        ApiRes(String... names) {
            getDataBase(this).add(this, (Object[])names);
        }

        @Override
        public String descr() {
            return getDescr(this);
        }

        @Override
        public String shortName() {
            return getShortName(this);
        }
    }
}
