/*
 * Registers two enums of named entries with the database. Each Res constant carries a description
 * and a short name. Each Var constant carries a description, a symbol and a unit, and two of them
 * also carry the VECTOR marker. Every constant adds its own values in its constructor while its
 * enum class initializes. Each accessor then fetches the entry by passing the constant itself to a
 * lookup, so the enums keep no fields and lookups key on the constant rather than on any string.
 */
package com.zentaria.transport.util;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.ParamSpec;

/**
 * The names of the transport interfaces' features, properties and settings (Res: each with a
 * description and a short name) and of their variables (Var: each with a description, a symbol, a
 * unit and, for a vector, its size).
 */
public class TransportDB extends DataBase {

    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    /**
     * Strings repeat across constants. Several constants share both a description and a short
     * name, and different descriptions share a short name, so neither string identifies one
     * constant and callers must hold the constant itself.
     */
    public enum Res implements ResourceDataBase {
        bg("Free_molecular_flow", "fmf"),
        /**
         * The same Wall/wall pair is also given to iK, iL, ew and iJ. All five remain separate
         * entries.
         */
        ie("Wall", "wall"),
        x("Continuity", "cont"),
        cu("Compute_number_density", "cnd"),
        iK("Wall", "wall"),
        cE("No_slip", "noslip"),
        eY("Slip", "slip"),
        il("Wall_treatment", "wtreat"),
        /**
         * Fluid_properties/fp is shared with ec and bB, while fi pairs the same description with
         * the short name fluid instead.
         */
        bA("Fluid_properties", "fp"),
        bw("Fluid_and_matrix_properties", "fmp"),
        ec("Fluid_properties", "fp"),
        bB("Fluid_properties", "fp"),
        iL("Wall", "wall"),
        dQ("Inlet", "inl"),
        hH("Outlet", "out"),
        fd("Open_boundary", "open"),
        bn("Symmetry", "sym"),
        aa("Pressure_point_constraint", "ppc"),
        cP("Initial_values", "init"),
        D("Volume_force", "vf"),
        eQ("Boundary_condition", "bc"),
        cF("Reacting_boundary", "rbnd"),
        aP("Crosswind_diffusion", "cwd"),
        aQ("Drag_force", "drag"),
        aU("Reactions", "reac"),
        ag("Compressibility", "comp"),
        ey("Incompressible_flow", "incomp"),
        ah("Compressible_flow_(Ma<0.3)", "comp03"),
        hX("Turbulence", "turb"),
        hW("Turbulence_model_type", "tmtype"),
        fY("RANS", "rans"),
        hU("Turbulence_model", "tmodel"),
        cW("k-epsilon", "keps"),
        dE("Low_Reynolds_number_k-epsilon", "lrkeps"),
        gN("Spalart-Allmaras", "sa"),
        cZ("k-omega", "komega"),
        eo("Interface_tracking", "itrack"),
        en("Interface_tracking_method", "itmethod"),
        ib("Level_set", "ls"),
        ic("Phase_field", "pf"),
        fS("Pseudo_time_stepping", "pseudo"),
        im("Use_pseudo_time_stepping", "usepseudo"),
        go("Shallow_channel_approximation", "shallow"),
        cs("Reference_pressure_level", "pref"),
        ha("Swirl_flow", "swirl"),
        hG("Neglect_inertial_term_(Stokes_flow)", "stokes"),
        hh("Enable_porous_media_domains", "porous"),
        hi("Include_gravity", "grav"),
        dB("Use_reduced_pressure", "redp"),
        /**
         * The short name nd is also taken by eO under a different description, just as u is shared
         * by ix and iw, and p by iA and bZ.
         */
        gK("Bubble_number_density", "nd"),
        cy("Wall_distance", "wd"),
        gk("Interface", "interf"),
        dx("Fluid", "fluid"),
        ew("Wall", "wall"),
        ee("Wall_distance_initialization", "wdi"),
        eO("Number_density", "nd"),
        iz("Velocity_field,_continuous_phase", "uc"),
        ix("Velocity_field", "u"),
        iw("Velocity_field", "u"),
        iA("Pressure", "p"),
        iF("Velocity_field,_dispersed_phase", "ud"),
        ev("Velocity_field,_mixture", "uj"),
        fb("Particle_radius", "prad"),
        fo("Two-phase_fluid_properties", "tpfp"),
        iJ("Wall", "wall"),
        /**
         * This carries the same description and short name as
         * TransportAnalysisID.TransientWithInitialization, but it is a separate entry in a
         * separate enum.
         */
        hM("Transient_with_initialization", "twi"),
        hx("Stationary_with_initialization", "swi"),
        ft("Porous_matrix_properties", "pmp"),
        A("Sorption_isotherm", "isotherm"),
        /**
         * Fracture_flow/ff appears again on by. Likewise porous is shared by this enum's
         * POROUS_TRANSPORT and hh, and fmp by bw, ar and fM.
         */
        DIMENSIONAL_TRANSPORT("Fracture_flow", "ff"),
        DISCRETIZATION("Discretization", "disc"),
        EXCLUSIVE_TRANSPORT("Flux_condition", "fc"),
        MODEL_INPUTS("Model_inputs", "minput"),
        POROUS_TRANSPORT("Porous_medium", "porous"),
        V("User_defined", "userdef"),
        ae("Retention_model", "retention"),
        ar("Fluid_and_matrix_properties", "fmp"),
        bJ("Pressure_variable", "pvar"),
        bZ("Pressure", "p"),
        bv("Storage_model", "storage"),
        by("Fracture_flow", "ff"),
        cK("Material_property_source", "matsrc"),
        ca("Thermal_properties", "thermal"),
        ck("Dependent_variable_form", "dvform"),
        da("Linearized_storage", "linstor"),
        eP("Boundary_conditions", "bcs"),
        eT("From_material", "frommat"),
        eh("No_flow", "nflow"),
        fC("Pressure_head", "hp"),
        fM("Fluid_and_matrix_properties", "fmp"),
        fi("Fluid_properties", "fluid"),
        fs("Hydraulic_head", "H"),
        gW("Storage", "storage"),
        hK("User_defined_storage", "userstor"),
        hN("van_Genuchten", "vg"),
        hf("Mass_flux", "mf");

        /**
         * Takes the strings in the order description, short name and passes them to the database
         * unchanged. Each constant initializer runs this exactly once, before getDescr or
         * getShortName can be reached for that constant.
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
     * Constructor values are a description, a symbol and a unit in brackets; only fj and VELOCITY
     * add VariableDataBase.VECTOR as a fourth value. Symbols repeat: rho appears on gz, DENSITY
     * and ab, and S on STORAGE_COEFFICIENT, V and cp. A symbol therefore does not pick out a
     * single constant.
     */
    public enum Var implements VariableDataBase {
        aV("Velocity_magnitude,_dispersed_phase", "Ud", "[m/s]"),
        ar("Pressure_gradient_correction", "pcorr", "[Pa]"),
        bO("Reaction_rate_expression", "rexpr", "[mol/(m^3*s)]"),
        dB("CFL_number_expression", "CFL", "[1]"),
        dK("Velocity_magnitude", "U", "[m/s]"),
        en("Dynamic_viscosity", "mu", "[Pa*s]"),
        fC("Volume_fraction,_dispersed_phase", "phid", "[1]"),
        fG("Stream_function", "psi", "[m^2/s]"),
        /**
         * The trailing VECTOR marker is the only difference in shape from the scalar entries.
         * VELOCITY, the one other vector entry, uses it in the same position.
         */
        fj("Velocity_field,_continuous_phase", "uc", "[m/s]", VariableDataBase.VECTOR),
        gz("Density", "rho", "[kg/m^3]"),
        hp("Minimum_mesh_element_size", "hmin", "[m]"),
        iJ("Volume_fraction,_continuous_phase", "phic", "[1]"),
        iw("Channel_thickness", "dz", "[m]"),
        jB("Phase_indicator", "phi", "[1]"),
        jV("Volume_fraction", "phi", "[1]"),
        jr("Mixture_velocity", "uj", "[m/s]"),
        kc("Wall_distance", "Gi", "[1/m]"),
        CONDUCTIVITY_INPUT("Hydraulic_conductivity_input", "K_in", "[m/s]"),
        DENSITY("Density", "rho", "[kg/m^3]"),
        FRACTURE_PERMEABILITY("Fracture_permeability", "kappa_f", "[m^2]"),
        FRACTURE_STORAGE_COEFFICIENT("Storage_coefficient_of_the_fracture", "S_f", "[1/Pa]"),
        HYDRAULIC_CONDUCTIVITY("Hydraulic_conductivity", "K", "[m/s]"),
        MOBILITY("Mobility", "kappa_mu", "[m^2/(Pa*s)]"),
        NORMAL_FLUX("Normal_flux", "nflux", "[kg/(m^2*s)]"),
        PERMEABILITY("Permeability", "kappa", "[m^2]"),
        PERMEABILITY_INPUT("Permeability_input", "kappa_in", "[m^2]"),
        SCALE_FACTOR("Scale_factor", "sf", "[1]"),
        SPECIFIC_STORAGE("Specific_storage", "S_s", "[1/m]"),
        STORAGE_COEFFICIENT("Storage_coefficient", "S", "[1/Pa]"),
        THICKNESS("Fracture_thickness", "d_f", "[m]"),
        /**
         * V repeats STORAGE_COEFFICIENT's description, symbol and unit exactly, as cp does further
         * down. All three stay distinct entries.
         */
        V("Storage_coefficient", "S", "[1/Pa]"),
        VELOCITY("Darcy's_velocity_field", "u", "[m/s]", VariableDataBase.VECTOR),
        aT("Pressure", "p", "[Pa]"),
        ab("Fluid_density", "rho", "[kg/m^3]"),
        ac("Diffusivity", "Dp", "[m^2/s]"),
        aw("Reference_length", "Lref", "[m]"),
        bS("Pressure_head", "Hp", "[m]"),
        bT("Hydraulic_head", "H", "[m]"),
        bU("Effective_porosity", "theta", "[1]"),
        bX("Effective_saturation", "Se", "[1]"),
        /**
         * This entry is identical in all three values to bS, and er matches aT the same way. Such
         * entries can be told apart only by the constant.
         */
        bY("Pressure_head", "Hp", "[m]"),
        bZ("Boundary_pressure_head", "Hpb", "[m]"),
        c("Retention_parameter_b", "b", "[1]"),
        cD("Residual_liquid_volume_fraction", "theta_r", "[1]"),
        cH("Retention_parameter_f", "f", "[1]"),
        cm("Hydraulic_conductivity", "Ks", "[m/s]"),
        co("Permeability", "kappa", "[m^2]"),
        cp("Storage_coefficient", "S", "[1/Pa]"),
        cq("Saturated_liquid_volume_fraction", "theta_s", "[1]"),
        cz("Relative_permeability", "kr", "[1]"),
        dX("Retention_parameter_a", "a", "[1]"),
        dh("Specific_moisture_capacity", "Cm", "[1/m]"),
        eD("Boundary_pressure", "pb", "[Pa]"),
        er("Pressure", "p", "[Pa]"),
        fy("Film_pressure", "p_f", "[Pa]"),
        domainVariable("Total_pressure", "p_tot", "[Pa]"),
        ey("Inward_mass_flux", "qn", "[kg/(m^2*s)]"),
        fL("Compressibility_of_the_fluid", "chi_f", "[1/Pa]"),
        fN("van_Genuchten_parameter_alpha", "alpha", "[1/m]"),
        fe("Boundary_effective_saturation", "Seb", "[1]"),
        fu("Storage_model_coefficient", "C", "[1/Pa]"),
        ha("Liquid_volume_fraction,_lower_limit", "theta_l", "[1]"),
        hb("Liquid_volume_fraction_at_zero_pressure_head", "theta_z", "[1]"),
        hc("Liquid_volume_fraction", "theta", "[1]"),
        hl("Time_change_of_the_hydraulic_head", "dHdt", "[m/s]"),
        ia("van_Genuchten_parameter_n", "n", "[1]"),
        q("Compressibility_of_the_matrix", "chi_p", "[1/Pa]"),
        r("Compressibility", "chi", "[1/Pa]");

        /**
         * Takes Object rather than String so that the VECTOR marker can follow the three strings.
         * The values go to the database in argument order, once per constant, during enum
         * initialization.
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
            // The result comes from the stored entry. The only size information this enum passes
            // in is the VECTOR marker given to fj and VELOCITY.
            return getSize(this);
        }

        /**
         * This lookup, like spec, matName and dimension below, receives only the constant as its
         * key. The enum supplies no values beyond the constructor arguments, so any result comes
         * from what the database holds for that entry.
         */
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
