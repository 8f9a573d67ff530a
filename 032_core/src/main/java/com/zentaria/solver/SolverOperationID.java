package com.zentaria.solver;

import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

/**
 * The solver operations: the nodes of a solver sequence, by their ids, with the short names that
 * their tags start with.
 */
public final class SolverOperationID {

    private SolverOperationID() {
    }

    public enum ID {
        /** The study and study step whose equations are compiled. */
        STUDYSTEP(SolverOperationNames.Names.STUDYSTEP, "Compile_equations", "solver_compile.png", new String[][] {
                { "study", "" }, { "studystep", "" } }),
        /** The dependent variables, solved for in the step that controls them. */
        VARIABLES(SolverOperationNames.Names.VARS, "Dependent_variables", "solver_variables.png", new String[][] {
                { "control", "" }, { "resscalemethod", "auto" } }),
        /** The stationary solver, with its tolerance and linearity. */
        STATIONARY(SolverOperationNames.Names.STAT, "Stationary_solver", "solver_stationary.png", new String[][] {
                { "control", "" }, { "stol", "0.001" }, { "nonlin", "auto" }, { "linpmethod", "initsol" }, { "storelinpoint", "off" } }),
        COUP(SolverOperationNames.Names.COUP, "Fully_coupled", "solver_fullycoupled.png", new String[0][]),
        DIRECT(SolverOperationNames.Names.DIRECT, "Direct", "solver_direct.png", new String[0][]),
        ADV(SolverOperationNames.Names.ADV, "Advanced", "solver_advanced.png", new String[0][]),
        SOLUTION(SolverOperationNames.Names.SOLUTION, "Solution_store", "solver_store.png", new String[0][]),
        /** The other solver and settings nodes that designs name; they have no settings of their own here. */
        TIME(SolverOperationNames.Names.TIME, "Time-Dependent_Solver", "solve.png", new String[0][]),
        TIME_DISC(SolverOperationNames.Names.TIMEDISC, "Time_Discrete_Solver", "solve.png", new String[0][]),
        EIG(SolverOperationNames.Names.EIG, "Eigenvalue_Solver", "solve.png", new String[0][]),
        AWE(SolverOperationNames.Names.AWE, "AWE_Solver", "solve.png", new String[0][]),
        ITERATIVE(SolverOperationNames.Names.ITERATIVE, "Iterative", "solve.png", new String[0][]),
        PARAM(SolverOperationNames.Names.PARAM, "Parametric", "solve.png", new String[0][]),
        PREV_SOL(SolverOperationNames.Names.PREVIOUSSOLUTION, "Previous_Solution", "solve.png", new String[0][]),
        SOR(SolverOperationNames.Names.SOR, "SOR", "solve.png", new String[0][]),
        JACOBI(SolverOperationNames.Names.JACOBI, "Jacobi", "solve.png", new String[0][]),
        VANKA(SolverOperationNames.Names.VANKA, "Vanka", "solve.png", new String[0][]),
        SORLINE(SolverOperationNames.Names.SORLINE, "SOR_Line", "solve.png", new String[0][]),
        SORGAUGE(SolverOperationNames.Names.SORGAUGE, "SOR_Gauge", "solve.png", new String[0][]),
        SORVEC(SolverOperationNames.Names.SORVEC, "SOR_Vector", "solve.png", new String[0][]),
        KRYLOVPRECONDITIONER(SolverOperationNames.Names.KRYLOVPRECONDITIONER, "Krylov_Preconditioner", "solve.png", new String[0][]),
        ILU(SolverOperationNames.Names.ILU, "Incomplete_LU", "solve.png", new String[0][]),
        MG(SolverOperationNames.Names.MG, "Multigrid", "solve.png", new String[0][]),
        PRE_SMOOTH(SolverOperationNames.Names.PRESMOOTH, "Presmoother", "solve.png", new String[0][]),
        POST_SMOOTH(SolverOperationNames.Names.POSTSMOOTH, "Postsmoother", "solve.png", new String[0][]),
        COARSE(SolverOperationNames.Names.COARSESOLVE, "Coarse_Solver", "solve.png", new String[0][]),
        SEG(SolverOperationNames.Names.SEG, "Segregated", "solve.png", new String[0][]),
        SEGST(SolverOperationNames.Names.SEGST, "Segregated_Step", "solve.png", new String[0][]),
        SEGLST(SolverOperationNames.Names.LUMPEDST, "Lumped_Step", "solve.png", new String[0][]),
        LOWERLIMIT(SolverOperationNames.Names.LOWERLIMIT, "Lower_Limit", "solve.png", new String[0][]),
        FIELD(SolverOperationNames.Names.FIELD, "Field", "solve.png", new String[0][]);

        private final SolverOperationNames.Names names;
        private final String description;
        private final String icon;
        /** The properties, each a name and its default. */
        private final String[][] props;

        ID(SolverOperationNames.Names names, String description, String icon, String[][] props) {
            this.names = names;
            this.description = description;
            this.icon = icon;
            this.props = props;
        }

        void registerProps(PropertySet ps) {
            for (String[] p : props)
                ps.registerProp(new StringProp(p[0], p[0], p[1]));
        }

        /** A solver holds the settings nodes of its kind; the other nodes hold none. */
        String[] subOperations() {
            return this == STATIONARY ? new String[] { ADV.getId(), COUP.getId(), DIRECT.getId() } : new String[0];
        }

        public String getId() {
            return names.getPrimaryName();
        }

        public String getShortName() {
            return names.getOpCode();
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        /** The operation with the id, or null for another name. */
        public static ID get(String id) {
            for (ID i : values())
                if (i.getId().equals(id))
                    return i;
            return null;
        }
    }
}
