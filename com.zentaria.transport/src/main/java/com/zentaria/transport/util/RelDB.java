package com.zentaria.transport.util;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.ResourceDataBase;

/**
 * The names of the settings of the relations between species (Res: each with a description and a
 * short name): the reactions and equilibria that tie their concentrations together.
 */
public class RelDB extends DataBase {

    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    public enum Res implements ResourceDataBase {
        bz("Number_of_relations", "nrel"),
        bA("Relation_expressions", "relexpr");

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
}
