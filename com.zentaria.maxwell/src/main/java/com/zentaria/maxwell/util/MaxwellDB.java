package com.zentaria.maxwell.util;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.ParamSpec;

/**
 * The names of the electromagnetics interfaces' features, properties, options and studies (Res:
 * each with a description and a short name) and of their variables and parameters (Var: each with
 * a description, a symbol, a unit and, for a vector, its size).
 */
public class MaxwellDB extends DataBase {

    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    public enum Res implements ResourceDataBase {
        /** The domain equation of electrostatics, and of electroquasistatics. */
        i("Charge_conservation", "ccn"),
        /** The domain equation of electric currents. */
        x("Current_conservation", "cucn"),
        /** The domain equation of magnetic fields. */
        b("Amperes_law", "al"),
        /** The domain equation of magnetic fields without currents. */
        aS("Magnetic_flux_conservation", "mfc"),
        /** The domain equation of magnetic and electric fields. */
        ad("Amperes_law_and_current_conservation", "alcc"),
        /** The insulating boundary of electric currents (a thin insulating layer on interior boundaries). */
        T("Electric_insulation", "ei"),
        /** The insulating boundary of electrostatics (a thin insulating layer on interior boundaries). */
        cH("Zero_charge", "zc"),
        /** The insulating boundary of the magnetic interfaces. */
        aU("Magnetic_insulation", "mi"),
        /** A boundary at a given electric potential, in electrostatics. */
        aI("Electric_potential", "pot"),
        /** A boundary at a given electric potential, in electric currents. */
        aK("Electric_potential", "pot"),
        /** A boundary with a given surface charge density. */
        bt("Surface_charge_density", "scd"),
        /** A boundary with a given normal current density. */
        bu("Normal_current_density", "ncd"),
        /** A boundary connected to a terminal. */
        M("Terminal", "term"),
        /** A thin conducting layer on boundaries, shielding the domains behind it. */
        ao("Electric_shielding", "els"),
        /** A conducting shell on boundaries, with currents along it. */
        c("Conductive_shell", "csh"),
        /** The option of the conductivity to depend linearly on the temperature. */
        bG("Linearized_resistivity", "linres"),
        /** The field components an interface solves for in 2D. */
        r("Field_components", "comp"),
        /** The components in the geometry's plane. */
        bm("In-plane", "inplane"),
        /** The component out of the geometry's plane. */
        aE("Out-of-plane", "outofplane"),
        /** All three components. */
        cr("Three-component", "threecomp"),
        /** That the interface solves for the full field (not a reduced field over a background field). */
        bY("Full_field", "full"),
        /** The study of a stationary step followed by a frequency step linearized about it. */
        bW("Frequency-Stationary", "fstat"),
        /** The electromagnetic force on a charged particle. */
        ac("Lorentz_force", "lf"),
        /** The charge of a particle. */
        Q("Particle_charge", "partq"),
        /** The group of a piezoelectric interface's electric variables. */
        cU("Electric_variables", "elvar"),
        /** The lumped ODEs that a circuit connects to an electric interface (their tags begin with this name). */
        lumpedOde("Lumped_ODE", "lode");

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

    public enum Var implements VariableDataBase {
        /** The out-of-plane thickness of a 2D geometry. */
        C("Out-of-plane_thickness", "d", "[m]"),
        /** The thickness of a shell. */
        L("Shell_thickness", "d_s", "[m]"),
        /** The thickness of a thin layer in electric currents. */
        by("Layer_thickness", "d_s", "[m]"),
        /** The thickness of a thin layer in electrostatics. */
        bx("Layer_thickness", "d_s", "[m]"),
        /** The electric potential. */
        dR("Electric_potential", "V", "[V]"),
        /** The electric field. */
        Q("Electric_field", "\\mathbf{E}", "[V/m]", VECTOR),
        /** The electric displacement field. */
        v("Electric_displacement_field", "\\mathbf{D}", "[C/m^2]", VECTOR),
        /** The current density. */
        aJ("Current_density", "\\mathbf{J}", "[A/m^2]", VECTOR),
        /** The surface current density in a shell. */
        dG("Surface_current_density", "\\mathbf{J}_s", "[A/m]", VECTOR),
        /** The magnetic flux density. */
        l("Magnetic_flux_density", "\\mathbf{B}", "[T]", VECTOR),
        /** The norm of the magnetic flux density. */
        bz("Magnetic_flux_density_norm", "|\\mathbf{B}|", "[T]"),
        /** The magnetic vector potential. */
        aM("Magnetic_vector_potential", "\\mathbf{A}", "[Wb/m]", VECTOR),
        /** The potential on a boundary, in electrostatics. */
        ct("Electric_potential", "V_0", "[V]"),
        /** The potential on a boundary, in electric currents. */
        cu("Electric_potential", "V_0", "[V]"),
        /** The normal current density on a boundary. */
        cv("Normal_current_density", "J_n", "[A/m^2]"),
        /** The surface charge density on a boundary. */
        cw("Surface_charge_density", "\\rho_s", "[C/m^2]"),
        /** The field an electric or magnetic interface solves for (by default the full field). */
        b("Solved_field"),
        /** The field the interface without currents solves for (by default the full field). */
        aw("Solved_field"),
        /** The remanent electric displacement of a piezoelectric material. */
        M("Remanent_electric_displacement", "\\mathbf{D}_r", "[C/m^2]", VECTOR),
        /** The electric variable a piezoelectric interface plots. */
        electricVariable("Electric_potential", "V", "[V]");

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
