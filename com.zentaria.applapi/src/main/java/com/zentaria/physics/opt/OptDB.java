package com.zentaria.physics.opt;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.ResourceDataBase;

/**
 * The names of the sensitivity interface's features, each with a description and a short name.
 */
public class OptDB extends DataBase {

    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    public enum Res implements ResourceDataBase {
        /** A global objective: an expression of global quantities. */
        i("Global_objective", "gobj"),
        /** A control variable field, whose valid values name the interface's other features. */
        j("Control_variable_field", "cvar");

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
