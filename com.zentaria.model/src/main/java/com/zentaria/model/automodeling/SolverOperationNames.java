/*
 * Names every solver operation with a short opcode, a primary name and optional alternative names,
 * and resolves a primary name back to its constant. Two constant arrays collect the primary names
 * of the variable-field operations. NORELABEL adds the solver problem, warning and error names to
 * those.
 */
package com.zentaria.model.automodeling;

import com.zentaria.util.exceptions.FlException;

public class SolverOperationNames {

	/** Solver operation opcodes with their primary and alternative names */
	public static enum Names {
		/**
		 * Opcodes repeat across constants: STAT and STATATTRIB both use s, and PRESMOOTH and
		 * PROBLEM both use pr. Only the primary name tells constants apart.
		 */
		STUDYSTEP("st", "StudyStep"),
		VARS("v", "Variables"),
		ASSEMBLE("a", "Assemble"),
		STAT("s", "Stationary"),
		/**
		 * Attribute variants list the base operation's primary name as an alternative, here
		 * Stationary.
		 */
		STATATTRIB("s","StationaryAttrib", "Stationary"),
		EIG("e", "Eigenvalue"),
		OPT("o", "Optimization"),
		FIELD("fv","Field"),
		CONTROLFIELD("cf","ControlField"),
		STATE("sv","State"),
		STATESPACE("sp","StateSpace"),
		CONTROLSTATE("cs","ControlState"),
		DIRECT("d", "Direct"),
		ITERATIVE("i", "Iterative"),
		SOR("so","SOR"),
		SORVEC("sv","SORVector"),
		SORGAUGE("sg","SORGauge"),
		SORLINE("sl","SORLine"),
		VANKA("va", "Vanka"),
		SCGS("sc", "SCGS"),
		ILU("il","IncompleteLU"),
		SAI("sai", "SAI"),
		AMS("ams","AMS"),
		JACOBI("ja", "Jacobi"),
		HIERARCHICALLU("hlu", "HierarchicalLU"),
		DIRECTPRECONDITIONER("dp","DirectPreconditioner"),
		KRYLOVPRECONDITIONER("kp","KrylovPreconditioner"),
		MG("mg", "Multigrid"),
		DD("dd", "DomainDecomposition"),
		DDSCHUR("dd", "DomainDecompositionSchur"),
		DDCOARSE("dd","DomainDecompositionCoarse", "DomainDecomposition"),
		PRESMOOTH("pr", "PreSmoother"),
		POSTSMOOTH("po", "PostSmoother"),
		COARSESOLVE("cs", "CoarseSolver"),
		DDCOARSESOLVE("cs","DomainDecompositionCoarseSolver", "CoarseSolver"),
		DOMAINSOLVE("ds", "DomainSolver"),
		SCHURSOLVE("sso","SchurSolver"),
		SCHURDENSE("sde","SchurDense"),
		SCHURLOCAL("slo","SchurLocal"),
		SCHURSPLOCAL("ssl","SchurSpLocal"),
		SCHURKRYLOV("skr","SchurKrylovPreconditioner"),
		COUP("fc", "FullyCoupled"),
		SEG("se", "Segregated"),
		SEGST("ss", "SegregatedStep"),
		LUMPEDST("ls", "LumpedStep"),
		ADV("a", "Advanced"),
		INPUTMATRIX("im", "InputMatrix"),
		PREVIOUSSOLUTION("ps", "PreviousSolution"),
		PARAM("p", "Parametric"),
		SENS("sn", "Sensitivity"),
		TIME("t", "Time"),
		EE("ee", "ErrorEstimation"),
		TIMEADAPTION("ta", "TimeAdaption"),
		AUTOREMESH("ar", "AutoRemesh"),
		TIMEATTRIB("t", "TimeAttrib", "Time"),
		PLUGFLOW("pf", "Plugflow"),
		TIMEDISC("td", "TimeDiscrete"),
		TIMEEXPLICIT("tx", "TimeExplicit"),
		TIMESPLIT("ts", "TimeSplit"),
		STOPCOND("st", "StopCondition"),
		STATACC("sta","StatAcceleration"),
		AWE("aw", "AWE"),
		FFT("fft", "FFT"),
		MODAL("mo", "Modal"),
		SOLUTION("su", "StoreSolution"),
		ADAPTION("ad", "Adaption"),
		ERROR("er", "SolverError"),
		PROBLEM("pr", "SolverProblem"),
		WARNING("wa", "SolverWarning"),
		LOWERLIMIT("ll", "LowerLimit"),
		UPPERLIMIT("ul", "UpperLimit"),
		TIMEPARAM("tp", "TimeParametric"),
		FOR("for", "For"),
		ENDFOR("endfor", "EndFor"),
		COPY("copy", "CopySolution"),
		COMBINESOL("cms", "CombineSolution"),
		EIGPARAM("ep", "EigenvalueParam")
		;

		private String opcode;
		/**
		 * The first entry is the primary name; any further entries are alternatives, as for
		 * STATATTRIB.
		 */
		private String[] names;

		private Names(String oc, String ...n)
		{
			this.opcode = oc;
			this.names = n;
		}
		public String getPrimaryName() { return this.names[0]; }
		public String getOpCode() { return this.opcode; }
		public String[] getNames() { return this.names; }
		/**
		 * The opcode with Def appended; for STAT, s becomes sDef.
		 */
		public String getDefaultOpCode() { return this.opcode + "Def"; }
	}

	/**
	 * Scans the constants in declaration order and compares the id only with primary names, so
	 * Names("Stationary") gives STAT and never STATATTRIB. An unknown id throws FlException, and a
	 * null id throws NullPointerException from equals.
	 */
	public static Names Names(String id)
	{
		for(Names n : Names.values())
			if (id.equals(n.getPrimaryName()))
				return n;
		throw new FlException("Unknown_solver_type");
	}

	/**
	 * Holds Field, State, ControlField and ControlState, in that order.
	 */
	public static final String[] VARS_ATTRIB = {
			Names.FIELD.getPrimaryName(),
			Names.STATE.getPrimaryName(),
			Names.CONTROLFIELD.getPrimaryName(),
			Names.CONTROLSTATE.getPrimaryName()
		};
	public static final String[] NORELABEL = {
			Names.FIELD.getPrimaryName(),
			Names.STATE.getPrimaryName(),
			Names.CONTROLFIELD.getPrimaryName(),
			Names.CONTROLSTATE.getPrimaryName(),
			Names.PROBLEM.getPrimaryName(),
			Names.WARNING.getPrimaryName(),
			Names.ERROR.getPrimaryName()
	};
}
