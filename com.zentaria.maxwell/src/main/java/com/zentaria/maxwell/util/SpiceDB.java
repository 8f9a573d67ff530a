package com.zentaria.maxwell.util;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.ResourceDataBase;

/**
 * The names of the electrical circuit interface's elements, each with a description and a short
 * name.
 */
public class SpiceDB extends DataBase {

    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    public enum Res implements ResourceDataBase {
        /** The element a circuit has by default. */
        d("Circuit_element_d", "d"),
        l("Circuit_element_l", "l"),
        m("Circuit_element_m", "m"),
        n("Circuit_element_n", "n"),
        o("Circuit_element_o", "o");

        Res(String... names) {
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
