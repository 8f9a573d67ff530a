package com.zentaria.solid.util;

import com.zentaria.model.applapi.DataBase;

/**
 * The names of the thermoacoustics interface's features and properties (Res: a description and a short
 * name each) and of their variables (Var: a description, a symbol and a unit each).
 */
public class ThermoDB extends DataBase {

    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    public enum Var implements TableVariable {
        /** The temperature variation, a dependent variable of the thermoacoustics interface. */
        j("Temperature", "T", "[K]");

        Var(Object... values) {
            register(values);
        }
    }

    public enum Res implements TableResource {
        /** The thermoacoustics model of the fluid domains, added by default. */
        n("Thermoacoustics_model", "ta"),
        Wall("Wall", "wall"),
        InitialValues("Initial_values", "init"),
        NoSlip("No_slip", "nos"),
        Slip("Slip", "slip"),
        Isothermal("Isothermal", "iso"),
        Adiabatic("Adiabatic", "adi"),
        Temperature("Temperature", "temp"),
        HeatFlux("Heat_flux", "hf"),
        Velocity("Velocity", "vel"),
        Pressure("Pressure", "pr"),
        Symmetry("Symmetry", "sym"),
        HeatSource("Heat_source", "hs"),
        /** The settings of the thermoacoustics equations: the background state they are linearized about. */
        ThermoacousticsSettings("Thermoacoustics_equation_settings", "taeq");

        Res(String... names) {
            register(names);
        }
    }
}
