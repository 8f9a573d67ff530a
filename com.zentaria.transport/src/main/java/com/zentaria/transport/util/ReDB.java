package com.zentaria.transport.util;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.ParamSpec;

/**
 * The names of the thin-film flow interfaces' features and settings (Res: each with a description
 * and a short name: the liquid and gas variants, the fluid type setting and its options, the
 * fluid-film domains and their border) and of their results variables (Var: each with a
 * description, a symbol, a unit and, for a vector, its size).
 */
public class ReDB extends DataBase {

    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    public enum Res implements ResourceDataBase {
        fluidFlow("Thin-film_flow", "tff"),
        gasFlow("Thin-film_gas_flow", "tffg"),
        h("Fluid_type", "ftype"),
        A("Liquid", "liquid"),
        t("Gas", "gas"),
        i("Fluid-film_properties", "ffp"),
        c("Border", "bdr");

        private Res(String... names) {
            getDataBase(this).add(this, names);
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

    public enum Var implements VariableDataBase {
        shellDeformation("Wall_displacement", "u_w", "[m]", VariableDataBase.VECTOR),
        shellVariable("Total_pressure_on_the_wall", "p_tot", "[Pa]");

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
