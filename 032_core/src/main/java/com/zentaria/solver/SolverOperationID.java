package com.zentaria.solver;

import com.zentaria.model.automodeling.SolverOperationNames;

/**
 * The solver features that designs use: the operation id and short name come from the model's
 * table of solver operations; each has a description key, and all show the solve icon.
 */
public final class SolverOperationID {

	public enum ID {
		STATIONARY(SolverOperationNames.Names.STAT, "Stationary_Solver"),
		TIME(SolverOperationNames.Names.TIME, "Time-Dependent_Solver"),
		TIME_DISC(SolverOperationNames.Names.TIMEDISC, "Time_Discrete_Solver"),
		EIG(SolverOperationNames.Names.EIG, "Eigenvalue_Solver"),
		AWE(SolverOperationNames.Names.AWE, "AWE_Solver"),
		ADV(SolverOperationNames.Names.ADV, "Advanced"),
		COUP(SolverOperationNames.Names.COUP, "Fully_Coupled"),
		DIRECT(SolverOperationNames.Names.DIRECT, "Direct"),
		ITERATIVE(SolverOperationNames.Names.ITERATIVE, "Iterative"),
		PARAM(SolverOperationNames.Names.PARAM, "Parametric"),
		PREV_SOL(SolverOperationNames.Names.PREVIOUSSOLUTION, "Previous_Solution"),
		SOR(SolverOperationNames.Names.SOR, "SOR"),
		JACOBI(SolverOperationNames.Names.JACOBI, "Jacobi"),
		VANKA(SolverOperationNames.Names.VANKA, "Vanka"),
		SORLINE(SolverOperationNames.Names.SORLINE, "SOR_Line"),
		SORGAUGE(SolverOperationNames.Names.SORGAUGE, "SOR_Gauge"),
		SORVEC(SolverOperationNames.Names.SORVEC, "SOR_Vector"),
		KRYLOVPRECONDITIONER(SolverOperationNames.Names.KRYLOVPRECONDITIONER, "Krylov_Preconditioner"),
		ILU(SolverOperationNames.Names.ILU, "Incomplete_LU"),
		MG(SolverOperationNames.Names.MG, "Multigrid"),
		PRE_SMOOTH(SolverOperationNames.Names.PRESMOOTH, "Presmoother"),
		POST_SMOOTH(SolverOperationNames.Names.POSTSMOOTH, "Postsmoother"),
		COARSE(SolverOperationNames.Names.COARSESOLVE, "Coarse_Solver"),
		SEG(SolverOperationNames.Names.SEG, "Segregated"),
		SEGST(SolverOperationNames.Names.SEGST, "Segregated_Step"),
		SEGLST(SolverOperationNames.Names.LUMPEDST, "Lumped_Step"),
		LOWERLIMIT(SolverOperationNames.Names.LOWERLIMIT, "Lower_Limit"),
		FIELD(SolverOperationNames.Names.FIELD, "Field");

		private final SolverOperationNames.Names name;
		private final String description;

		ID(SolverOperationNames.Names name, String description) {
			this.name = name;
			this.description = description;
		}

		public String getId() {
			return name.getPrimaryName();
		}

		public String getShortName() {
			return name.getOpCode();
		}

		public String getDescription() {
			return description;
		}

		public String getIcon() {
			return "solve.png";
		}
	}

	private SolverOperationID() {
	}
}
