package com.zentaria.solver;

import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.methods.ArrayUtil;

/**
 * The solver operations: the nodes of a solver sequence, by their ids, with the short names that
 * their tags start with.
 */
public final class SolverOperationID {

    private SolverOperationID() {
    }

    /** The results while solving of a solver or sweep: none. */
    private static final String[][] RESULTS = { { "plot", "off" }, { "plotgroup", "Default" }, { "plotfreq", "tout" }, { "probesel", "all" },
            { "probes[]", "" }, { "probefreq", "tout" } };

    public enum ID {
        /** The study and study step whose equations are compiled. */
        STUDYSTEP(SolverOperationNames.Names.STUDYSTEP, "Compile_equations", "solver_compile.png", new String[][] {
                { "study", "" }, { "studystep", "" }, { "splitcomplex", "off" } }),
        /**
         * The dependent variables, solved for in the step that controls them, with the start values
         * (initial values or a solution) of those solved for and the values of those not solved for.
         */
        VARIABLES(SolverOperationNames.Names.VARS, "Dependent_variables", "solver_variables.png", new String[][] {
                { "control", "" }, { "resscalemethod", "auto" }, { "initmethod", "init" }, { "initsol", "zero" }, { "initsoluse", "current" },
                { "notsolmethod", "init" }, { "notsol", "zero" }, { "notsoluse", "current" }, { "notsolnum", "auto" } }),
        /** The stationary solver, with its tolerance and linearity. */
        STATIONARY(SolverOperationNames.Names.STAT, "Stationary_solver", "solver_stationary.png", new String[][] {
                { "control", "" }, { "stol", "0.001" }, { "nonlin", "auto" }, { "linpmethod", "initsol" }, { "linpsol", "" }, { "linpsoluse", "" },
                { "storelinpoint", "off" } }),
        COUP(SolverOperationNames.Names.COUP, "Fully_coupled", "solver_fullycoupled.png", new String[0][]),
        DIRECT(SolverOperationNames.Names.DIRECT, "Direct", "solver_direct.png", new String[0][]),
        ADV(SolverOperationNames.Names.ADV, "Advanced", "solver_advanced.png", new String[0][]),
        /** The store of the solution so far: its solution ("sol", made with the node) and a message. */
        SOLUTION(SolverOperationNames.Names.SOLUTION, "Solution_store", "solver_store.png", new String[][] { { "message", "" } }),
        /** The time-dependent solver over the times of its list. */
        TIME(SolverOperationNames.Names.TIME, "Time-Dependent_Solver", "solve.png", new String[][] { { "control", "" }, { "tlist", "" },
                { "tout", "tlist" }, { "timemethod", "bdf" }, { "rtol", "0.01" }, { "usertol", "off" }, { "atolglobalmethod", "scaled" },
                { "atolglobalvaluemethod", "factor" }, { "atolglobal", "0.001" }, { "atolglobalfactor", "0.05" }, { "ewtrescale", "on" },
                { "atolmethod[]", "" }, { "atol[]", "" }, { "atolvaluemethod[]", "" }, { "atolfactor[]", "" }, { "maxorder", "5" },
                { "minorder", "1" }, { "predictor", "linear" }, { "rhoinf", "0.75" }, { "estrat", "exclude" }, { "consistent", "bweuler" },
                { "complex", "off" }, { "masssingular", "auto" }, { "eventtol", "0.01" }, { "eventout", "off" }, { "keeplog", "off" }, { "tstepsgenalpha", "free" }, { "timestepgenalpha", "0.1" },
                { "tstepsbdf", "free" }, { "timestepbdf", "0.1" }, { "rkmethod", "rk34" }, { "tstepsrk34", "free" }, { "timesteprk34", "0.1" },
                { "tstepsdopri5", "free" }, { "timestepdopri5", "0.1" }, { "tstepsck5", "free" }, { "timestepck5", "0.1" } }),
        TIME_DISC(SolverOperationNames.Names.TIMEDISC, "Time_Discrete_Solver", "solve.png", new String[0][]),
        /**
         * The eigenvalue solver: the number of eigenvalues it finds around its shift, linearized at its
         * linearization point (the initial solution or a stored one).
         */
        EIG(SolverOperationNames.Names.EIG, "Eigenvalue_Solver", "solve.png", new String[][] { { "control", "" }, { "neigs", "6" },
                { "shift", "0" }, { "transform", "eigenfrequency" }, { "rtol", "1e-6" }, { "linpmethod", "initsol" }, { "linpsol", "" },
                { "linpsoluse", "" } }),
        AWE(SolverOperationNames.Names.AWE, "AWE_Solver", "solve.png", new String[0][]),
        ITERATIVE(SolverOperationNames.Names.ITERATIVE, "Iterative", "solve.png", new String[0][]),
        /** The sweep of a solver over parameter values (a frequency or parametric sweep). */
        PARAM(SolverOperationNames.Names.PARAM, "Parametric", "solve.png", new String[][] { { "control", "" }, { "pname[]", "" },
                { "plistarr[]", "" }, { "punit[]", "" }, { "pcontinuationmode", "no" }, { "pcontinuation", "" }, { "preusesol", "auto" },
                { "pdistrib", "off" }, { "sweeptype", "sparse" } }),
        /** The sweep of a time-dependent solver over parameter values, each value solved at each time. */
        TIME_PARAM(SolverOperationNames.Names.TIMEPARAM, "Time_parametric", "solve.png", new String[][] { { "control", "" }, { "pname[]", "" },
                { "plistarr[]", "" }, { "punit[]", "" }, { "sweeptype", "sparse" } }),
        /** The sweep of an eigenvalue solver over parameter values, the eigenvalues found at each value. */
        EIG_PARAM(SolverOperationNames.Names.EIGPARAM, "Eigenvalue_parametric", "solve.png", new String[][] { { "control", "" }, { "pname[]", "" },
                { "plistarr[]", "" }, { "punit[]", "" }, { "sweeptype", "sparse" } }),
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

        /**
         * A name ending in [] is a list (its default one string, e.g. "a b"). A node's control is
         * declared again by its operation, as a reference to its study step (SolverOperation.initialize).
         */
        void registerProps(PropertySet ps) {
            for (String[] p : isSolver() || this == PARAM ? ArrayUtil.concat(props, RESULTS) : props)
                if (p[0].endsWith("[]"))
                    ps.registerProp(new StringArrayProp(p[0].substring(0, p[0].length() - 2), p[0], p[1]));
                else
                    ps.registerProp(new StringProp(p[0], p[0], p[1]));
        }

        /** A solver holds settings nodes (the solver sequence's settings of the solver); the other nodes hold none. */
        String[] subOperations() {
            if (!isSolver())
                return new String[0];
            java.util.List<String> ids = new java.util.ArrayList<String>();
            for (ID id : values())
                if (!id.isSolver() && id != STUDYSTEP && id != VARIABLES && id != SOLUTION)
                    ids.add(id.getId());
            return ids.toArray(new String[0]);
        }

        /** The settings nodes that a new solver gets: advanced, fully coupled and direct. */
        String[] defaultSubOperations() {
            return isSolver() ? new String[] { ADV.getId(), COUP.getId(), DIRECT.getId() } : new String[0];
        }

        /** The stationary, time-dependent, time-discrete, eigenvalue and AWE solvers solve; the other nodes are attributes. */
        boolean isSolver() {
            return this == STATIONARY || this == TIME || this == TIME_DISC || this == EIG || this == AWE;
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
