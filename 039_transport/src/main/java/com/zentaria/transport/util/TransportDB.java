package com.zentaria.transport.util;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.ParamSpec;

/**
 * The names of the transport interfaces' features, properties and settings (Res: each with a
 * description and a short name) and of their variables (Var: each with a description, a symbol, a
 * unit and a size).
 */
public class TransportDB extends DataBase {

    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    public enum Res implements ResourceDataBase {
        /** The domain feature of free molecular flow. */
        bg("Free_molecular_flow", "fmf"),
        /** The wall of a free molecular flow, where the molecules reflect diffusely. */
        ie("Wall", "wall"),
        /** Continuity across the interior boundaries of a transport interface. */
        x("Continuity", "cont"),
        /** Whether a free molecular flow reconstructs the number density and the pressure in its domains. */
        cu("Compute_number_density", "cnd");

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
        ;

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
