/*
 * Holds the shell and plate interfaces' name tables as two enums whose constants pass their
 * arguments to register from the constructor, once each, in declaration order. A Var entry carries
 * a description and a symbol, then optionally a unit string and an int[] of rows and columns.
 * ShellUtil reads several entries by constant: a for the normal, b for the covariant basis, and k
 * and l for the thickness factor. Res holds the flags and option names.
 */
package com.zentaria.solid.util;

import com.zentaria.model.applapi.DataBase;

/**
 * The names of the shell and plate interfaces' features, properties and options (Res: a description and a short name each) and of their variables (Var: a description, a symbol, a unit and a size each).
 */
public class ShellDB extends DataBase {

    /**
     * Both hooks are empty because each entry registers itself through the enum constructors.
     */
    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    /**
     * The argument shapes differ: most matrix entries give only a size, scalars such as d give
     * only a unit, stresses such as W give both, and H gives neither. The Object varargs
     * constructor accepts every shape.
     */
    public enum Var implements TableVariable {
        /**
         * ShellUtil.shellNormal builds the normal from this entry's name and size(), so the {3, 1}
         * size makes it a three-component column.
         */
        a("Shell_normal", "n", new int[] { 3, 1 }),
        /**
         * ShellUtil.covariantBasis reads this 3x2 entry as six values in row order. For row i,
         * value 2i fills column 0 and value 2i+1 fills column 1, so row 1 takes values 2 and 3.
         */
        b("Covariant_basis", "a", new int[] { 3, 2 }),
        c("Dimensionless_displacement_gradient", "grad_a", new int[] { 3, 2 }),
        d("Thickness_factor", "f_d", "[1]"),
        e("Transverse_shear_strain_mitc_g", "g_e", new int[] { 2, 1 }),
        f("Transverse_shear_strain_mitc_h", "h_e", new int[] { 2, 1 }),
        g("Transverse_shear_strain", "gamma", new int[] { 2, 2 }),
        h("Bending_strain_h", "h", new int[] { 2, 2 }),
        i("Normal_transformation", "T_n", new int[] { 3, 3 }),
        j("Local_covariant_basis", "a_loc", new int[] { 3, 2 }),
        /**
         * ShellUtil.thicknessFactor divides this entry by l. For example, a thickness of 0.012 m
         * over a selected thickness of 0.01 m gives 1.2.
         */
        k("Shell_thickness", "d", "[m]"),
        l("Selected_shell_thickness", "d_sel", "[m]"),
        m("Strain", "eps", new int[] { 3, 3 }),
        n("Membrane_force_strain", "N_eps", new int[] { 2, 2 }),
        o("Bending_strain_matrix", "B_e", new int[] { 2, 2 }),
        p("Deformation_gradient_at_midsurface", "F_0", new int[] { 3, 3 }),
        q("Bending_basis", "S_b", new int[] { 3, 3 }),
        r("Second_order_deformation_gradient", "F_2", new int[] { 3, 3 }),
        s("Deformation_gradient", "F", new int[] { 3, 3 }),
        t("Membrane_basis", "S_m", new int[] { 3, 3 }),
        u("Transverse_shear_basis", "S_s", new int[] { 3, 3 }),
        v("Symmetric_displacement_gradient", "Z", new int[] { 3, 3 }),
        w("Shear_basis", "i_e", new int[] { 3, 3 }),
        x("Shell_thickness", "d", "[m]"),
        y("Shear_strain_mitc_y", "y_e", new int[] { 2, 2 }),
        z("Membrane_strain_z", "z", new int[] { 2, 2 }),
        A("Area_transformation", "T_A", new int[] { 3, 3 }),
        B("Jacobian", "J", new int[] { 3, 3 }),
        C("Membrane_strain_c", "C", new int[] { 2, 2 }),
        D("Bending_strain_y", "y_m", new int[] { 2, 2 }),
        E("Bending_strain_z", "z_m", new int[] { 2, 2 }),
        F("Membrane_strain_f", "f", new int[] { 2, 2 }),
        G("Membrane_strain_g", "G", new int[] { 2, 2 }),
        /**
         * ShellUtil.isLinearMode looks up a property and a parameter both named "H", this
         * constant's name(), and counts only the value "1" as the linear formulation. Renaming the
         * constant changes that tag.
         */
        H("Linear_shell_formulation", "lin"),
        I("Bending_stiffness_matrix", "D_b", "[N*m]", new int[] { 3, 3 }),
        J("Jacobian_transformation", "T_J", new int[] { 3, 3 }),
        K("Layer_transformation", "T_K", new int[] { 3, 3 }),
        L("Membrane_stiffness_matrix", "D_m", "[N/m]", new int[] { 3, 3 }),
        M("Transformation_matrix", "T_M", new int[] { 3, 3 }),
        N("Tangent_of_shell_edge", "t_e", new int[] { 3, 1 }),
        O("Normal_displacement", "w", "[m]"),
        P("Normal_difference", "dn", new int[] { 3, 1 }),
        Q("Shear_strain_q", "q", new int[] { 2, 1 }),
        R("Shear_strain_r", "R", new int[] { 2, 1 }),
        S("Shear_strain_s", "q_e", new int[] { 2, 1 }),
        T("Shear_strain_t", "r_e", new int[] { 2, 1 }),
        U("Shear_force", "Q", "[N/m]", new int[] { 3, 1 }),
        V("Transformation_V", "T_V", new int[] { 3, 3 }),
        W("Bending_stress_global", "s_b", "[Pa]", new int[] { 3, 3 }),
        X("Bending_stress_local", "s_bl", "[Pa]", new int[] { 3, 3 }),
        Y("Membrane_stress_global", "s_m", "[Pa]", new int[] { 3, 3 }),
        Z("Membrane_stress_local", "s_ml", "[Pa]", new int[] { 3, 3 }),
        aa("Transverse_shear_stress_global", "s_s", "[Pa]", new int[] { 3, 3 }),
        ab("Transverse_shear_stress_local", "s_sl", "[Pa]", new int[] { 3, 3 }),
        ac("Slit_constraint", "slit"),
        ae("Angular_velocity", "omega", "[rad/s]", new int[] { 3, 1 }),
        af("Rotation_field", "ar", "[rad]", new int[] { 3, 1 }),
        ag("Edge_tangent_x", "dx", new int[] { 3, 1 }),
        ah("Edge_binormal", "dy", new int[] { 3, 1 }),
        ai("Shell_director_difference", "da", new int[] { 3, 1 }),
        aj("Layer_transform", "T_l", new int[] { 3, 3 }),
        ak("Layer_offsets", "o_l", "[m]", new int[] { 3, 1 }),
        al("Displacement_gradient", "grad_u", new int[] { 3, 2 }),
        am("Displacement_difference", "du", "[m]", new int[] { 3, 1 }),
        an("Covariant_basis_n", "a_n", new int[] { 3, 2 }),
        ao("Rotational_inertia", "m_mu", new int[] { 3, 3 }),
        ap("Translational_inertia", "m_uu", new int[] { 3, 3 }),
        aq("Coupled_inertia", "m_nu", new int[] { 3, 3 }),
        ar("Relative_offset", "z_r", "[m]"),
        as("Physical_offset", "z_p", "[m]"),
        at("Thickness_coordinate", "z", "[1]"),
        au("Shear_strain_mitc", "au", new int[] { 2, 1 }),
        av("Shear_strain_mitc_v", "av", new int[] { 2, 1 }),
        aw("Transformation_W", "T_W", new int[] { 3, 3 }),
        ax("Membrane_strain_3d", "aem", new int[] { 3, 3 }),
        ay("Membrane_strain_a", "ae", new int[] { 2, 2 }),
        /**
         * The rotation entries come as scalar amplitude and phase pairs in radians, while the
         * rotation, its rate and its acceleration (af, aB, aE) are 3x1 vectors.
         */
        az("Rotation_amplitude", "rot_amp", "[rad]"),
        aA("Rotation_phase", "rot_ph", "[rad]"),
        aB("Rotation_rate", "rot_t", "[rad/s]", new int[] { 3, 1 }),
        aC("Rotation_rate_amplitude", "rot_tamp", "[rad/s]"),
        aD("Rotation_rate_phase", "rot_tph", "[rad]"),
        aE("Rotation_acceleration", "rot_tt", "[rad/s^2]", new int[] { 3, 1 }),
        aF("Rotation_acceleration_amplitude", "rot_ttamp", "[rad/s^2]"),
        aG("Rotation_acceleration_phase", "rot_ttph", "[rad]");

        Var(Object... values) {
            register(values);
        }
    }

    /**
     * ShellUtil.isSet matches the property and parameter tagged with a constant's name(), such as
     * "LAYERED_FLAG" rather than the short name "layered", and treats only the string "1" as set.
     */
    public enum Res implements TableResource {
        ENABLED_FLAG("Shell_enabled", "enabled"),
        LAYERED_FLAG("Layered_shell", "layered"),
        /**
         * ShellUtil.isLegacyMode and hasDirectThickness both read this flag, so it also decides
         * whether the thickness is given directly.
         */
        LEGACY_FLAG("Legacy_shell_formulation", "legacy"),
        ONE_TIME_FLAG("Initial_update", "once"),
        /**
         * From here on, each entry is an option or setting name with a description and a short
         * name.
         */
        a("Shell_displacement", "disp"),
        b("Edge_load_type", "etype"),
        c("Shell_normal_option", "normal"),
        d("Force_per_unit_length", "fpl"),
        e("Surface_normal", "surf"),
        f("Director_definition", "dir"),
        g("Director_by_rotation", "rot"),
        h("Director_by_vector", "vec"),
        i("Rotation_type", "rtype"),
        j("Shell_coordinate_system", "shellsys"),
        k("Geometric_nonlinearity_in_2D", "nl2d"),
        l("Transverse_shear_locking_fix", "mitc"),
        m("Fold_line_handling", "fold"),
        p("Thickness_and_offset", "to");

        Res(String... names) {
            register(names);
        }
    }
}
