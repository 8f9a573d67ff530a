/*
 * Holds the beam interface's two name tables as enums whose constants pass their values to
 * register from the constructor, once each, in declaration order, when the enum is initialized.
 * Var lists the lengths a to u in metres plus two further quantities. Res lists the section shapes
 * and the names of the section settings.
 */
package com.zentaria.solid.util;

import com.zentaria.model.applapi.DataBase;

/**
 * The names of the beam interface's cross-section options (Res: a description and a short name each) and of the cross-section dimensions (Var: a description, a symbol and a unit each).
 */
public class BeamDB extends DataBase {

    /**
     * Empty, like defineResources below, because every entry registers itself through the enum
     * constructors.
     */
    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    public enum Var implements TableVariable {
        a("Section_dimension_a", "a", "[m]"),
        b("Section_dimension_b", "b", "[m]"),
        c("Section_dimension_c", "c", "[m]"),
        d("Section_dimension_d", "d", "[m]"),
        e("Section_dimension_e", "e", "[m]"),
        f("Section_dimension_f", "f", "[m]"),
        g("Section_dimension_g", "g", "[m]"),
        h("Section_dimension_h", "h", "[m]"),
        i("Section_dimension_i", "i", "[m]"),
        j("Section_dimension_j", "j", "[m]"),
        k("Section_dimension_k", "k", "[m]"),
        l("Section_dimension_l", "l", "[m]"),
        m("Section_dimension_m", "m", "[m]"),
        n("Section_dimension_n", "n", "[m]"),
        o("Section_dimension_o", "o", "[m]"),
        p("Section_dimension_p", "p", "[m]"),
        q("Section_dimension_q", "q", "[m]"),
        r("Section_dimension_r", "r", "[m]"),
        s("Section_dimension_s", "s", "[m]"),
        t("Section_dimension_t", "t", "[m]"),
        u("Section_dimension_u", "u", "[m]"),
        /**
         * Unlike a to u, these two are not plain section lengths: v is registered as a local
         * z-coordinate and w has the unit m^4.
         */
        v("Local_z-coordinate", "z_a", "[m]"),
        w("Torsional_moment_of_inertia", "I_x", "[m^4]");

        /**
         * Takes Object varargs so that each constant passes its description, symbol and unit in a
         * single register call.
         */
        Var(Object... values) {
            register(values);
        }
    }

    /**
     * Each constant passes two strings to register, a description and then a short name.
     */
    public enum Res implements TableResource {
        a("Circular", "circ"),
        b("Pipe", "pipe"),
        c("Common", "common"),
        d("Section_type", "stype"),
        f("Box", "box"),
        g("Rectangle", "rect"),
        h("H-profile", "h"),
        i("Section_definition", "sdef"),
        j("U-profile", "u"),
        k("T-profile", "t"),
        l("User_defined", "user");

        Res(String... names) {
            register(names);
        }
    }
}
