package com.zentaria.physics.util;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.ParamSpec;

/**
 * The names of the physics interfaces and features of the mathematics part (Res: each with a
 * description and a short name) and of their variables (Var: each with a description and a
 * symbol).
 */
public class PhysicsDB extends DataBase {

    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    public enum Res implements ResourceDataBase {
        /** The PDE interfaces. */
        R("PDE_interfaces", "pdes"),
        /** The ODE interfaces. */
        S("ODE_and_DAE_interfaces", "odes"),
        /** The domain equation of a coefficient form PDE. */
        T("Coefficient_form_PDE", "cpde"),
        /** The domain equation of a general form PDE. */
        U("General_form_PDE", "gpde"),
        /** The domain equation of a weak form PDE. */
        V("Weak_form_PDE", "wpde"),
        /** The wave equation. */
        X("Wave_equation", "waeq"),
        /** The Laplace equation. */
        Y("Laplace_equation", "lpeq"),
        /** The Poisson equation. */
        Z("Poisson_equation", "poeq"),
        /** The Helmholtz equation. */
        aa("Helmholtz_equation", "hzeq"),
        /** The heat equation. */
        ac("Heat_equation", "hteq"),
        /** The convection-diffusion equation. */
        ad("Convection_diffusion_equation", "cdeq"),
        /** The distributed ODE of an ODE interface's domains. */
        ae("Distributed_ODE", "ode"),
        /** The zero flux condition on a PDE's boundaries. */
        I("Zero_flux", "zf"),
        /** The deformation of a mesh-deforming interface's domains. */
        ag("Domain_deformation", "dd"),
        /** The mesh displacement on a mesh-deforming interface's boundaries. */
        au("Boundary_mesh_displacement", "bmd"),
        /** The weak contributions an interface keeps among its excluded features. */
        v("Weak_contribution", "weak"),
        /** The periodic condition on an interface's boundaries. */
        w("Periodic_condition", "pc"),
        /** The type of periodicity of a periodic condition, per dependent variable. */
        x("Type_of_periodicity", "pctype"),
        /** Continuity: the destination's value equals the source's. */
        y("Continuity", "cont"),
        /** Antiperiodicity: the destination's value is the source's with the opposite sign. */
        z("Antiperiodicity", "antiper"),
        /** The equations of a study step, as a feature's settings show them. */
        L("Study_step_equations", "stepeq"),
        /** The symmetry of a feature's settings. */
        aI("Symmetry", "sym"),
        /** A symmetry plane of a feature, one per coordinate. */
        aJ("Symmetry_plane", "symp"),
        /** The type of symmetry of a plane. */
        aK("Symmetry_type", "symt"),
        /** The unit of a PDE's dependent variable. */
        h("Dependent_variable_unit", "dvunit"),
        /** The unit of a PDE's source term. */
        i("Source_term_unit", "srcunit"),
        /** The unit of a PDE's first length. */
        j("Length_unit", "lunit"),
        /** The unit of a PDE's coordinates. */
        k("Coordinate_unit", "cunit"),
        /** The thickness of a shell's domains (and the offsets of its midsurface). */
        m("Thickness", "thck"),
        /** The basic property group of a material, which a feature's material properties are read from. */
        BASIC("Basic", "def");

        Res(String... names) {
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
        /** The mesh deformation's scalar result. */
        S("Mesh_deformation", "S"),
        /** The propagation constant of a mode analysis: the eigenvalue times minus i. */
        C("Propagation_constant", "\\beta", "[rad/m]"),
        /** The eigenfrequency of an eigenfrequency study. */
        D("Eigenfrequency", "f", "[Hz]"),
        /** The out-of-plane wave number. */
        ag("Out-of-plane_wave_number", "k_z", "[rad/m]"),
        /** The axis of a symmetry, as a feature's settings choose it. */
        w("Symmetry_axis", "axis"),
        /** A point on a symmetry plane. */
        r("Point_on_symmetry_plane", "r_0", VariableDataBase.VECTOR, "[m]"),
        /** The coupling matrix of a piezoelectric film (the film's value of the piezoelectric interface). */
        ak("Coupling_matrix_in_the_film", "F", VariableDataBase.TENSOR),
        /** The compliance matrix of a piezoelectric film. */
        O("Compliance_matrix_in_the_film", "C", VariableDataBase.TENSOR),
        /** The dependent variable of a coefficient form PDE. */
        U("Dependent_variable", "u"),
        /** The mass coefficient of a coefficient form PDE. */
        EA("Mass_coefficient", "e_a"),
        /** The damping or mass coefficient. */
        DA("Damping_or_mass_coefficient", "d_a"),
        /** The diffusion coefficient c. */
        i("Diffusion_coefficient", "c", VariableDataBase.TENSOR),
        /** The conservative flux convection coefficient. */
        AL("Conservative_flux_convection_coefficient", "\\alpha", VariableDataBase.VECTOR),
        /** The conservative flux source. */
        GA("Conservative_flux_source", "\\gamma", VariableDataBase.VECTOR),
        /** The convection coefficient. */
        BE("Convection_coefficient", "\\beta", VariableDataBase.VECTOR),
        /** The absorption coefficient. */
        A("Absorption_coefficient", "a"),
        /** The source term. */
        F("Source_term", "f"),
        /** The time scale of a coefficient form PDE's stabilization. */
        ae("Time_scale", "\\tau");

        Var(Object... values) {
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
