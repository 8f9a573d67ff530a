package com.zentaria.solid.util;

import com.zentaria.model.applapi.DataBase;

/**
 * The names of the contact features and their settings (Res: a description and a short name each) and of their variables (Var: a description and a symbol each).
 */
public class ContactDB extends DataBase {

    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    public enum Var implements TableVariable {
        I("Friction_force_scaling", "Tn"),
        gap("Gap_distance", "gap"),
        gb("Nodal_pair_variable", "gb"),
        Tn("Contact_pressure", "Tn"),
        Tt("Friction_force", "Tt");

        Var(Object... values) {
            register(values);
        }
    }

    public enum Res implements TableResource {
        b("Contact", "cnt"),
        e("Friction", "fric"),
        j("Use_default_penalty_factor", "penalty"),
        k("Use_default_friction_settings", "fricdef");

        Res(String... names) {
            register(names);
        }
    }
}
