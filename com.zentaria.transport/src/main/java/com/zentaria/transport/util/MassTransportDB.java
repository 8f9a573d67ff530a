/*
 * Holds the species transport interfaces' names in two self-registering enums, built the same way
 * as the heat database. Each constant's constructor passes its arguments to the database, and
 * every accessor reads them back by constant. The porosity symbol epsilon_p and the velocity
 * symbol u registered here match the symbols FeatureEquationSystem writes into its storage and
 * convection terms.
 */
package com.zentaria.transport.util;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.ParamSpec;

/**
 * The names of the species transport interfaces' features, properties and settings (Res: each
 * with a description and a short name) and of their variables (Var: each with a description, a
 * symbol, a unit and, for a vector, its size).
 */
public class MassTransportDB extends DataBase {

    /**
     * Both hooks are empty; the entries come from the enum constructors.
     */
    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    public enum Res implements ResourceDataBase {
        MASS_TRANSPORT("Transport_of_species_in_porous_media", "mt"),
        DIFFUSION("Diffusion", "diff"),
        POROSITY("Porosity", "por"),
        /**
         * Its short name rhos differs from the symbol rho_s of Var.SOLID_DENSITY, because Res
         * short names and Var symbols live in separate enums.
         */
        SOLID_DENSITY("Density_of_the_solid", "rhos"),
        A("Diffusion_model", "dmodel"),
        aw("Maxwell-Stefan", "ms"),
        az("Mixture-averaged", "ma"),
        M("Fick's_law", "fick"),
        aZ("Species_basis", "sbasis"),
        g("Mass_based", "mass"),
        ac("Molar_based", "molar"),
        ax("Migration_in_electric_field", "mig"),
        m("Convection", "conv"),
        p("Convective_term", "convterm"),
        aB("Transport_properties", "tp"),
        /**
         * Has an identical description and short name to aL; only the constant's name separates
         * the two.
         */
        aM("No_flux", "nflx"),
        n("Species_transport", "st"),
        o("Electrolyte", "el"),
        G("Electric_insulation", "ei"),
        bh("Impermeable_wall", "iw"),
        bt("Line_mass_source", "lms"),
        bl("Surface_reactions", "srxn"),
        bo("Surface_properties", "sprop"),
        aD("Transport_in_porous_media", "tpm"),
        aU("Reaction_rates", "rates"),
        am("Species_identifier", "sid"),
        ao("Inflow", "in"),
        al("Diffusion_coefficient", "dcoef"),
        ad("Mobility", "mob"),
        by("Species_labels", "labels"),
        aL("No_flux", "nflx"),
        ba("Dispersion", "disp"),
        bs("Volatilization", "vol");

        /**
         * Registers the same way as the heat database: the strings are passed in declaration order
         * and read back by descr and shortName.
         */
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

    /**
     * Several variables repeat a description and symbol. DIFFUSION_COEFFICIENT, Z and ah all give
     * Diffusion_coefficient and D, bN and aE both give Concentration and c, and REACTION_RATE and
     * bq both give Reaction_rate and R.
     */
    public enum Var implements VariableDataBase {
        BULK_DENSITY("Bulk_density", "rho_b", "[kg/m^3]"),
        DIFFUSION_COEFFICIENT("Diffusion_coefficient", "D", "[m^2/s]"),
        GAS_FRACTION("Gas_volume_fraction", "theta_g", "[1]"),
        GAS_PARTITION_COEFFICIENT("Gas-liquid_partition_coefficient", "k_G", "[1]"),
        LIQUID_FRACTION("Liquid_volume_fraction", "theta_l", "[1]"),
        POROSITY("Porosity", "epsilon_p", "[1]"),
        REACTION_RATE("Reaction_rate", "R", "[mol/(m^3*s)]"),
        SOLID_DENSITY("Density_of_the_solid", "rho_s", "[kg/m^3]"),
        SORPTION_COEFFICIENT("Sorption_coefficient", "K_P", "[m^3/kg]"),
        SOURCE("Source", "S", "[mol/(m^3*s)]"),
        VELOCITY("Velocity_field", "u", "[m/s]", VariableDataBase.VECTOR),
        Z("Diffusion_coefficient", "D", "[m^2/s]"),
        u("Nonconservative_form", "ncf", "[1]"),
        bi("Conservative_form", "cf", "[1]"),
        ah("Diffusion_coefficient", "D", "[m^2/s]"),
        ag("Mobility", "um", "[s*mol/kg]"),
        am("Charge_number", "z", "[1]"),
        bN("Concentration", "c", "[mol/m^3]"),
        /**
         * This is the vector form of the total flux; bZ repeats its description and symbol without
         * the VECTOR marker.
         */
        w("Total_flux", "tflux", "[mol/(m^2*s)]", VariableDataBase.VECTOR),
        G("Diffusive_flux", "dflux", "[mol/(m^2*s)]", VariableDataBase.VECTOR),
        aE("Concentration", "c", "[mol/m^3]"),
        bZ("Total_flux", "tflux", "[mol/(m^2*s)]"),
        bq("Reaction_rate", "R", "[mol/(m^3*s)]"),
        cj("Electric_potential", "V", "[V]"),
        cr("Mass_fraction", "w", "[1]"),
        i("Velocity_magnitude", "U", "[m/s]"),
        /**
         * Carries the VECTOR marker, as VELOCITY, w and G do; every other entry ends at its unit.
         */
        ac("Concentration_gradient", "grad_c", "[mol/m^4]", VariableDataBase.VECTOR);

        /**
         * Takes Object values because the vector entries add a non-string marker after the unit.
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
