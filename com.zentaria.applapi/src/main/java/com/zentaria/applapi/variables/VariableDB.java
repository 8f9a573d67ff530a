package com.zentaria.applapi.variables;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.ParamSpec;

/**
 * The names the physics framework gives its features, properties, parameters and values
 * (ApiRes), each with a description and a short name.
 */
public class VariableDB extends DataBase {

    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    public enum ApiRes implements ResourceDataBase {
        /** A kind of matrix of a coefficient: symmetric. */
        A("Symmetric", "symm"),
        /** A kind of matrix of a coefficient: diagonal. */
        B("Diagonal", "diag"),
        /** A kind of matrix of a coefficient: full. */
        C("Full", "full"),
        /** The weak contribution feature (one per entity level below the interface's own, its level appended). */
        D("Weak_contribution", "weak"),
        /** The discontinuity feature on interior boundaries. */
        F("Discontinuity", "dcont"),
        /** The view of an interface's settings. */
        G("Settings", "sett"),
        /** The global equations feature. */
        H("Global_equations", "ge"),
        /** The Dirichlet boundary condition feature. */
        J("Dirichlet_boundary_condition", "dir"),
        /** The weak constraint feature. */
        K("Weak_constraint", "wcon"),
        /** The pointwise constraint feature. */
        L("Pointwise_constraint", "pcon"),
        /** The flux or source feature. */
        W("Flux_source", "fsrc"),
        /** The view of a feature's resources. */
        aB("Resources", "res"),
        /** The equation property of an interface. */
        aE("Equation", "eq"),
        /** The discretization settings property of a PDE interface. */
        aF("Discretization", "disc"),
        /** The extra parameters of a feature. */
        aG("Extra_parameters", "extra"),
        /** The description of a feature's parameters. */
        aL("Description", "descr"),
        /** The view of a feature's descriptions. */
        aM("Descriptions", "descrs"),
        /** The auxiliary dependent variable feature. */
        aN("Auxiliary_dependent_variable", "aux"),
        /** A model input of a feature. */
        aU("Model_input", "minput"),
        /** The type of a feature's constraint. */
        aX("Constraint_type", "ctype"),
        /** The prefix of a pair feature's name. */
        aY("Pair", "pair"),
        /** The pointwise constraint on pairs. */
        ai("Pointwise_constraint_on_pair", "pcpair"),
        /** The expression of a constraint. */
        aj("Constraint_expression", "cexpr"),
        /** Whether a constraint applies its reaction terms on all variables. */
        ak("Apply_reaction_terms_on", "reac"),
        /** The method of a constraint. */
        am("Constraint_method", "cmethod"),
        /** The variable a constraint applies to. */
        an("Constraint_variable", "cvar"),
        /** A constraint's reaction terms apply on the individual dependent variables. */
        ao("Individual_dependent_variables", "indiv"),
        /** A constraint's reaction terms apply on all variables, symmetrically. */
        ap("All_physics_symmetric", "symm"),
        /** The weak constraint on pairs. */
        as("Weak_constraint_on_pair", "wcpair"),
        /** The edge source feature. */
        at("Edge_source", "esrc"),
        /** The resource a feature reads. */
        ax("Resource", "res"),
        /** The coordinate system a feature's parameters are given in. */
        ay("Coordinate_system", "sys"),
        /** The element number variables property. */
        bS("Element_number_variables", "elnum"),
        /** The settings of a constraint. */
        ba("Constraint_settings", "cset"),
        /** The study step a feature reads its values from. */
        bh("Study_step", "studystep"),
        /** The view of a feature's study step. */
        bi("Study_step_values", "stepval"),
        /** The setting of the geometry shape order. */
        bm("Geometry_shape_order", "gsorder"),
        /** The linear geometry shape order. */
        bp("Linear", "linear"),
        /** Whether a feature takes a value from a model input. */
        bx("Use_model_input", "usemi"),
        /** The value a resource feature gives. */
        bz("Resource_value", "rval"),
        /** The suffix of a displacement field. */
        c("Displacement", "disp"),
        /** The suffix of the source side of a pair. */
        d("Source", "src"),
        /** The suffix of the destination side of a pair. */
        e("Destination", "dst"),
        /** The view of a feature's extra settings. */
        h("Extra_settings", "extset"),
        /** The scope of a feature's variables. */
        i("Scope", "scope"),
        /** The frequency a feature reads. */
        j("Frequency", "freq"),
        /** The resources of a feature. */
        k("Resources", "ress"),
        /** A kind of material: solid. */
        l("Solid", "solid"),
        /** A kind of material: the domain's. */
        m("Domain_material", "domain"),
        /** A kind of material: fluid. */
        o("Fluid", "fluid"),
        /** A kind of dependent variable: pressure. */
        t("Pressure", "p"),
        /** A kind of dependent variable: hydraulic head. */
        u("Hydraulic_head", "H"),
        /** The prefix of a model input's name. */
        y("Model_input_", "minput_"),
        /** A kind of matrix of a coefficient: isotropic. */
        z("Isotropic", "iso"),
        /** The labels of a coefficient's coordinates. */
        COORD_LABELS("Coordinate_labels", "coordlabels"),
        /** The formulation of a shell's coordinate system. */
        COORDINATE_SYSTEM("Coordinate_system_formulation", "coordform"),
        /** The suffix of a parameter choosing a coordinate system. */
        CSYS("Coordinate_system_selection", "csys"),
        /** The suffix of a parameter choosing a variable's coordinate system. */
        VAR_CSYS("Variable_coordinate_system", "varcsys"),
        /** The prefix of a field's discretization parameter. */
        DISCRETIZATION("Discretization_of", "disc"),
        /** A kind of matrix: scalar (isotropic). */
        MATRIX_SCALAR("Isotropic", "iso"),
        /** A kind of matrix: diagonal. */
        MATRIX_DIAGONAL("Diagonal", "diag"),
        /** A kind of matrix: symmetric. */
        MATRIX_SYMMETRIC("Symmetric", "symm"),
        /** A kind of matrix: full. */
        MATRIX_FULL("Full", "full"),
        /** A feature's value from a model input. */
        MODEL_INPUT("Model_input", "minput"),
        /** A check box set. */
        ON("On", "on"),
        /** A check box not set. */
        OFF("Off", "off"),
        /** The suffix of a resolved design property. */
        RESOLVED("_resolved", "res"),
        /** The suffix of a field's name. */
        fieldSuffix("_field", "field");

        ApiRes(String... names) {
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

    public enum ApiVar implements VariableDataBase {
        /** The frequency. */
        g("Frequency", "f", "[Hz]"),
        /** The angular frequency. */
        h("Angular_frequency", "\\omega"),
        /** The eigenvalue's angular frequency: the eigenvalue is minus it. */
        i("Complex_angular_frequency", "i\\omega"),
        /** The reference pressure. */
        w("Reference_pressure", "p_{ref}", "[Pa]");

        ApiVar(Object... values) {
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
