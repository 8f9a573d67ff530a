/*
 * Keeps the heat transfer interfaces' names in two enums whose constants register their own
 * arguments with the database when the enum class is initialized, in declaration order, so each
 * accessor reads back what that constant's constructor stored. Res entries carry a description and
 * a short name. Var entries carry a description, a symbol, a bracketed unit and, for vectors, the
 * VECTOR marker. SolverSuggestionUtil reads five Res names from here to decide whether a heat
 * interface is linear.
 */
package com.zentaria.transport.util;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.ParamSpec;

/**
 * The names of the heat transfer interfaces' features, properties and settings (Res: each with a
 * description and a short name) and of their variables (Var: each with a description, a symbol, a
 * unit and, for a vector, its size).
 */
public class HeatDB extends DataBase {

    /**
     * Both hooks are left empty; the entries come from the Res and Var constructors below.
     */
    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    /**
     * Descriptions and short names are not unique here, since several pairs of constants share
     * one. Only the constant's name tells two entries apart.
     */
    public enum Res implements ResourceDataBase {
        A("Physical_model", "pm"),
        B("Heat_transfer_domain_model", "htdm"),
        cy("Solid", "solid"),
        X("Fluid", "fluid"),
        bL("Porous_medium", "porous"),
        e("Biological_tissue", "bt"),
        aB("Bioheat_transfer", "bioheat"),
        /**
         * Shares the short name porous with bL, although the two descriptions differ.
         */
        aC("Heat_transfer_in_porous_media", "porous"),
        by("Out-of-plane_heat_transfer", "ooph"),
        /**
         * This constant and co, bR, cU and cd form SolverSuggestionUtil's list of nonlinear
         * features. Any active feature with one of these IDs makes isLinear return false.
         */
        cC("Surface-to-surface_radiation", "s2s"),
        co("Diffuse_spectral_surface", "dss"),
        bR("Radiating_boundary", "rb"),
        cc("Radiation_groups", "rgs"),
        cb("Radiation_group", "rg"),
        cd("Radiation_in_participating_media", "rpm"),
        bv("Opaque_wall", "opw"),
        w("Continuity", "cont"),
        bU("Participating_media_settings", "pms"),
        bY("Radiation_direction", "rdir"),
        i("Opacity_controlled", "opacity"),
        bX("Positive_normal_direction", "pos"),
        bW("Negative_normal_direction", "neg"),
        bt("Both_sides", "both"),
        cg("Radiation_settings", "rads"),
        cf("Surface-to-surface_radiation_method", "s2smethod"),
        aE("Hemicube", "hemicube"),
        C("Direct_area_integration", "dai"),
        ch("Hemicube_resolution", "resolution"),
        ce("Integration_order", "iorder"),
        ci("Sectors", "sectors"),
        Q("External_radiation_source", "ers"),
        cA("Source_position", "srcpos"),
        bG("Point_source", "point"),
        aO("Infinite_distance", "infinite"),
        /**
         * Has the same description and short name as cB, but the two stay separate entries under
         * their own names.
         */
        D("Temperature", "temp"),
        dj("Heat_flux", "hf"),
        aq("Identifier", "identifier"),
        /**
         * Has the same description as cW but a different short name: ti here, ins there.
         */
        aP("Thermal_insulation", "ti"),
        dc("Heat_conduction", "hc"),
        cU("Surface-to-ambient_radiation", "sar"),
        cW("Thermal_insulation", "ins"),
        r("Open_boundary", "open"),
        cE("Inflow_heat_flux", "ifl"),
        cB("Temperature", "temp"),
        cS("Symmetry", "sym"),
        cR("Outflow", "ofl"),
        cT("Thermal_contact", "tc"),
        K("Thermal_coupling", "tcpl"),
        cn("Electrochemical_heating", "ech"),
        g("Boundary_heat_source", "bhs"),
        be("Line_heat_source", "lhs"),
        bI("Point_heat_source", "phs"),
        dd("Translational_motion", "trans"),
        bA("Heat_transfer_in_fluids", "htf");

        /**
         * Each constant passes its varargs straight to the database that getDataBase returns for
         * it. The order and count of the strings in each constant are therefore what descr and
         * shortName read back.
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
     * Entries take Object arguments because a vector entry adds a fourth, non-string marker after
     * its description, symbol and unit.
     */
    public enum Var implements VariableDataBase {
        a("Surface_absorptivity", "alpha", "[1]"),
        as("Surface_emissivity", "epsilon_rad", "[1]"),
        dR("Surface_reflectivity", "rho_d", "[1]"),
        /**
         * Shares the symbol G with aL, and bk shares G_ext with az, so a symbol alone does not
         * single out a variable.
         */
        aA("Incident_radiation", "G", "[W/m^2]"),
        dz("Radiative_heat_flux_on_walls", "qw", "[W/m^2]"),
        aO("Temperature", "T", "[K]"),
        /**
         * Has the same description as dI, but the symbols differ: q_r here, rflux there.
         */
        aC("Radiative_heat_flux", "q_r", "[W/m^2]"),
        da("Radiative_out_heat_flux", "q_out", "[W/m^2]"),
        dh("Net_radiative_heat_flux", "q_net", "[W/m^2]"),
        aE("Radiosity,_upside", "J_u", "[W/m^2]"),
        aG("Radiosity,_downside", "J_d", "[W/m^2]"),
        bk("External_irradiation", "G_ext", "[W/m^2]"),
        bl("Radiosity_expression,_upside", "Jexpr_u", "[W/m^2]"),
        bm("Radiosity_expression,_downside", "Jexpr_d", "[W/m^2]"),
        aJ("Irradiation,_upside", "G_u", "[W/m^2]"),
        aK("Irradiation,_downside", "G_d", "[W/m^2]"),
        aL("Irradiation", "G", "[W/m^2]"),
        aM("Irradiation_on_the_opacity_controlled_side,_upside", "G_ou", "[W/m^2]"),
        aN("Irradiation_on_the_opacity_controlled_side,_downside", "G_od", "[W/m^2]"),
        au("Ambient_irradiation,_upside", "G_amb_u", "[W/m^2]"),
        av("Ambient_irradiation,_downside", "G_amb_d", "[W/m^2]"),
        aw("Ambient_irradiation", "G_amb", "[W/m^2]"),
        ax("Ambient_irradiation_on_the_opacity_controlled_side,_upside", "G_amb_ou", "[W/m^2]"),
        ay("Ambient_irradiation_on_the_opacity_controlled_side,_downside", "G_amb_od", "[W/m^2]"),
        az("External_radiation_source_irradiation", "G_ext", "[W/m^2]"),
        /**
         * This entry and bj are the only HeatDB variables given the VECTOR marker; every other
         * entry stops at its unit.
         */
        fh("Source_position", "x_src", "[m]", VariableDataBase.VECTOR),
        bj("Incident_radiation_direction", "i_src", "[1]", VariableDataBase.VECTOR),
        br("Radiosity_initial_value", "J_init", "[W/m^2]"),
        bf("Blackbody_radiative_intensity", "I_b", "[W/(m^2*sr)]"),
        bn("Incident_radiation_in_the_medium", "G_m", "[W/m^2]"),
        bp("Radiative_heat_source", "Q_r", "[W/m^3]"),
        cU("Performance_index", "P_i", "[1]"),
        ah("Out-of-plane_thickness", "d_z", "[m]"),
        b("Cross-sectional_area", "A_c", "[m^2]"),
        cT("Cross-sectional_perimeter", "P_c", "[m]"),
        al("Shell_thickness", "d_s", "[m]"),
        ak("Layer_thickness", "d_l", "[m]"),
        dI("Radiative_heat_flux", "rflux", "[W/m^2]"),
        dk("Boundary_heat_source", "Q_b", "[W/m^2]"),
        dn("Line_heat_source", "Q_l", "[W/m]"),
        do_("Point_heat_source", "Q_p", "[W]");

        /**
         * Hands the three or four values to the database in the order written, and the accessors
         * below then look them up by this constant.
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

        /**
         * Like the other accessors, it only reads the stored entry for this constant and computes
         * nothing itself.
         */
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
