package com.zentaria.applapi.variables;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.ParamSpec;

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
        /** The auxiliary dependent variable feature. */
        aN("Auxiliary_dependent_variable", "aux"),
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

    public enum ApiVar implements VariableDataBase {
        /** The angular frequency. */
        h("Angular_frequency", "\\omega"),
        /** The eigenvalue's angular frequency: the eigenvalue is minus it. */
        i("Complex_angular_frequency", "i\\omega"),
        /** The reference pressure. */
        w("Reference_pressure", "p_{ref}", "[Pa]");

        ApiVar(Object... values) {
            getDataBase(this).add(this, values);
        }

        @Override
        public String descr() {
            return getDescr(this);
        }

        @Override
        public String symbol() {
            return getSymbol(this);
        }

        @Override
        public int[] size() {
            return getSize(this);
        }

        @Override
        public IPhysicalQuantity id() {
            return getID(this);
        }

        @Override
        public ParamSpec spec() {
            return getSpec(this);
        }

        @Override
        public String matName() {
            return getMatName(this);
        }

        @Override
        public int[] dimension() {
            return getDimension(this);
        }

        @Override
        public String unit() {
            return getUnit(this);
        }
    }
}
