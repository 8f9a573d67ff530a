/*
 * Registers each Var constant with the database when the enum class initializes, then answers
 * every accessor by looking up the entry keyed on the constant itself. The enum stores no fields
 * of its own, and registration always comes before any accessor call.
 */
package com.zentaria.transport.util;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.ParamSpec;

/**
 * The names of the subsurface flow interfaces' variables (Var: each with a description, a symbol, a
 * unit and, for a vector, its size).
 */
public class SsfDB extends DataBase {

    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    public enum Var implements VariableDataBase {
        a("Fluid_density", "rho", "[kg/m^3]"),
        RETARDATION_FACTOR("Retardation_factor", "R_F", "[1]");

        /**
         * Values arrive in the order description, symbol, unit in brackets. Neither constant here
         * passes a fourth value after the unit, so both are registered without a size marker.
         */
        private Var(Object... values) {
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
