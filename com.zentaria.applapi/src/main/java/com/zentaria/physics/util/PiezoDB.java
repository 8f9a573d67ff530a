/*
 * Lists the piezoelectric material model's resource and variable names as two enums whose
 * constants register themselves through getDataBase in their constructors. Res constants carry a
 * description and a short name; Var constants carry a description, a LaTeX symbol and a size,
 * given either as a size constant or as an explicit matrix shape. The getters on both enums read
 * back what the constructors stored, keyed by the constant.
 */
package com.zentaria.physics.util;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.ParamSpec;

/**
 * The names of the piezoelectric material model: its features, forms and losses (Res: each with a
 * description and a short name) and its material parameters and loss multipliers (Var: each with
 * a description, a symbol and a size).
 */
public class PiezoDB extends DataBase {

    /**
     * Left empty; each entry is added by its enum constant's constructor instead.
     */
    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    /**
     * Arguments are the description then the short name, as the getters read them back.
     */
    public enum Res implements ResourceDataBase {
        C("Zero_vector_contribution", "zvc"),
        E("Strain-charge_form", "stform"),
        F("Stress-charge_form", "scform"),
        c("Constitutive_relation", "crel"),
        e("Mechanical_losses", "mloss"),
        g("Piezoelectric_material", "pzm"),
        j("Dielectric_losses", "dloss"),
        n("Coupling_loss_factor", "clf"),
        o("Coupling_loss_factor_complex", "clfc"),
        p("Isotropic_loss_factor", "ilf"),
        q("Anisotropic_loss_factor", "alf"),
        r("Dielectric_loss_factor", "dlf"),
        s("Dielectric_dissipation_factor", "ddf"),
        v("No_loss", "noloss"),
        z("Piezoelectric_domain", "pzd"),
        /**
         * Has the same two strings as F yet is a separate constant, so the two differ in name()
         * and ordinal.
         */
        stressChargeForm("Stress-charge_form", "scform");

        Res(String... names) {
            // The cast passes the String array itself as add's varargs array rather than wrapping
            // it as a single element.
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

    public enum Var implements VariableDataBase {
        C("Compliance_in_the_film", "C", VariableDataBase.TENSOR),
        D("Compliance_matrix", "s_E", new int[] { 6, 6 }),
        F("Coupling_in_the_film", "F", VariableDataBase.TENSOR),
        a("Elasticity_matrix", "c_E", new int[] { 6, 6 }),
        /**
         * Six by six shapes follow Voigt notation, one row and column per independent stress or
         * strain component.
         */
        complianceMatrix("Compliance_matrix", "s_E", new int[] { 6, 6 }),
        /**
         * Three rows for the electric field components by six Voigt components.
         */
        couplingStrainCharge("Coupling_matrix,_strain-charge_form", "d", new int[] { 3, 6 }),
        couplingStressCharge("Coupling_matrix,_stress-charge_form", "e", new int[] { 3, 6 }),
        e("Coupling_matrix,_strain-charge_form", "d", new int[] { 3, 6 }),
        elasticityMatrix("Elasticity_matrix", "c_E", new int[] { 6, 6 }),
        i("Relative_permittivity,_stress-charge_form", "\\varepsilon_{rS}", VariableDataBase.TENSOR),
        j("Relative_permittivity,_strain-charge_form", "\\varepsilon_{rT}", VariableDataBase.TENSOR),
        k("Permittivity,_stress-charge_form", "\\varepsilon_S", VariableDataBase.TENSOR),
        l("Permittivity,_strain-charge_form", "\\varepsilon_T", VariableDataBase.TENSOR),
        m("Coupling_matrix,_stress-charge_form", "e", new int[] { 3, 6 }),
        /**
         * Loss factors and multipliers are scalars except the anisotropic ones, which take the
         * full six by six shape.
         */
        n("Coupling_loss_factor", "\\eta_{e}", VariableDataBase.SCALAR),
        o("Coupling_loss_factor_complex", "\\eta_{ec}", VariableDataBase.SCALAR),
        p("Isotropic_loss_factor", "\\eta_s", VariableDataBase.SCALAR),
        q("Anisotropic_loss_factor", "\\eta_{sA}", new int[] { 6, 6 }),
        r("Dielectric_loss_factor", "\\eta_{\\varepsilon}", VariableDataBase.SCALAR),
        s("Dielectric_dissipation_factor", "\\tan\\delta", VariableDataBase.SCALAR),
        t("Coupling_loss_multiplier", "f_e", VariableDataBase.SCALAR),
        u("Coupling_loss_multiplier_complex", "f_{ec}", VariableDataBase.SCALAR),
        v("Mechanical_loss_multiplier", "f_s", VariableDataBase.SCALAR),
        w("Anisotropic_mechanical_loss_multiplier", "f_{sA}", new int[] { 6, 6 }),
        x("Dielectric_loss_multiplier", "f_{\\varepsilon}", VariableDataBase.SCALAR),
        y("Dielectric_dissipation_multiplier", "f_{\\delta}", VariableDataBase.SCALAR),
        permittivityStrainCharge("Permittivity,_strain-charge_form", "\\varepsilon_T", VariableDataBase.TENSOR),
        permittivityStressCharge("Permittivity,_stress-charge_form", "\\varepsilon_S", VariableDataBase.TENSOR),
        relPermittivityStrainCharge("Relative_permittivity,_strain-charge_form", "\\varepsilon_{rT}", VariableDataBase.TENSOR),
        relPermittivityStressCharge("Relative_permittivity,_stress-charge_form", "\\varepsilon_{rS}", VariableDataBase.TENSOR),
        susceptibility("Electric_susceptibility", "\\chi", VariableDataBase.TENSOR);

        Var(Object... values) {
            // The Object varargs take strings, size constants and int arrays alike, and are passed
            // on to add as given.
            getDataBase(this).add(this, values);
        }

        /**
         * Each getter asks the database with this constant as key, so it returns what the
         * constructor added.
         */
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

        /**
         * No constant here passes a unit string to its constructor.
         */
        @Override
        public String unit() {
            return getUnit(this);
        }
    }
}
