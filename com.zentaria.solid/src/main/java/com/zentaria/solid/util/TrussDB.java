package com.zentaria.solid.util;

import com.zentaria.model.applapi.DataBase;

/**
 * The names of the truss interface's end constraint variables (Var: a description and a symbol each).
 */
public class TrussDB extends DataBase {

    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    public enum Var implements TableVariable {
        a("End_constraint_force", "F_e", "[N]"),
        b("Constraint_at_start_boundary", "c_0"),
        c("Constraint_at_end_boundary", "c_1");

        Var(Object... values) {
            register(values);
        }
    }
}
