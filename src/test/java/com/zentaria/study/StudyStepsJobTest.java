/*
 * Runs studies of several step kinds on a small meshed rectangle built by model(...) and checks
 * the solver sequence each generates: its feature tags in order and the parameter names and values
 * it stores. It also checks the solutions' sizes and values read through global and point
 * evaluations, with evaluate(...) filling table tbl1. Sweeps are checked both reduced into the
 * solver and run as jobs over Parametric data sets, along with parameter-valued lists, auxiliary
 * sweeps and the rejection of an unreadable time range. The last tests cover which interfaces a
 * step activates, a Batch step writing its status file, and cancel and stop requests crossing
 * threads to the running progress.
 */
package com.zentaria.study;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.model.Model;
import com.zentaria.model.NumericalFeature;
import com.zentaria.model.SolverSequence;
import com.zentaria.model.StudyFeature;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.model.util.ParamTableUtil;
import com.zentaria.nativeutil.runnable.ProgressInfo;
import com.zentaria.nativeutil.runnable.RunnableManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The study steps beyond the stationary one, through the model API: each study generates its solver
 * sequence (the time-dependent, eigenvalue, and frequency or parametric sweep solvers) and runs it
 * through the solver's stand-in, which gives one solution per value of the step's list (a list's values expressions of
 * the model's parameters); a Batch step runs its job
 * in the batch program on a copy of the model.
 */
class StudyStepsJobTest {

	/** A model with a meshed rectangle, the physics interface and a study std1. */
	private static Model model(String physicsTag, String physics) {
		// Each call starts the session and a fresh model, so tests share no model state.
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.geom().create("geom1", 2);
		model.geom("geom1").create("r1", "Rectangle");
		model.geom("geom1").run();
		// A null physics skips the interface, leaving only geometry, mesh and an empty study std1.
		if (physics != null)
			model.physics().create(physicsTag, physics, "geom1");
		model.mesh().create("mesh1", "geom1");
		model.mesh("mesh1").create("ftri1", "FreeTri");
		// The mesh is generated here, before any study exists, so each study's run meets a built
		// mesh.
		model.mesh("mesh1").run();
		model.study().create("std1");
		return model;
	}

	@Test
	void aFrequencyDomainStudyOfPressureAcousticsSolvesAtEachFrequency() {
		Model model = model("acpr", "PressureAcoustics");
		// The list 100 200 gives two frequencies, so the stationary solver s1 gets the parametric
		// feature p1 and the solution two parameter values.
		model.study("std1").create("freq", "Frequency").set("plist", "100 200");
		model.study("std1").run();
		SolverSequence sol = model.sol("sol1");
		assertArrayEquals(new String[] { "st1", "v1", "s1" }, sol.feature().tags());
		assertArrayEquals(new String[] { "aDef", "fcDef", "dDef", "p1" }, sol.feature("s1").feature().tags());
		assertArrayEquals(new double[] { 100, 200 }, sol.getPVals());
		assertArrayEquals(new String[] { "freq" }, sol.getPNames());
		// The reference value is read from row 0 of p1's parameter table for the parameter freq.
		assertEquals("1[Hz]", ParamTableUtil.getRefVal(ExternalUtil.getInternal(sol.feature("s1").feature("p1")), "freq", 0, null),
				"the sweep's control names its study step, whose frequency is in Hz");
		// 2*freq at 100 and 200 gives the single row 200, 400.
		assertArrayEquals(new double[][] { { 200, 400 } }, evaluate(model, "2*freq"), "a value per frequency");
	}

	/** A global evaluation of the expression on the study's data set, filling the table tbl1; its values. */
	private static double[][] evaluate(Model model, String expression) {
		// evaluate creates tbl1 and gev1 itself; later steps in a test reach them by tag rather
		// than calling evaluate again.
		model.result().table().create("tbl1", "Table");
		NumericalFeature gev = model.result().numerical().create("gev1", "EvalGlobal");
		gev.set("data", "dset1").set("expr", new String[] { expression }).set("table", "tbl1");
		// setResult fills tbl1, whereas getReal gives one row per expression and one column per
		// solution.
		gev.setResult();
		return gev.getReal();
	}

	@Test
	void aTimeDependentStudyOfHeatTransferSolvesAtEachOutputTime() {
		Model model = model("ht", "HeatTransfer");
		model.study("std1").create("time", "Transient").set("tlist", "0 1 2");
		model.study("std1").run();
		SolverSequence sol = model.sol("sol1");
		assertArrayEquals(new String[] { "st1", "v1", "t1" }, sol.feature().tags());
		assertArrayEquals(new double[] { 0, 1, 2 }, sol.getPVals());
		// getSize()[1] counts the solutions and getSize()[0] the degrees of freedom; solution
		// numbers run from 1 to 3 in the loop.
		assertEquals(3, sol.getSize()[1], "a solution per output time");
		for (int k = 1; k <= 3; k++)
			assertEquals(sol.getSize()[0], sol.getU(k).length, "solution " + k + " has a value per degree of freedom");
		assertArrayEquals(new double[][] { { 0, 2, 4 } }, evaluate(model, "2*t"), "a value per time");
		// The table, unlike getReal, holds one row per time, with the time in the first column.
		assertArrayEquals(new double[][] { { 0, 0 }, { 1, 2 }, { 2, 4 } }, model.result().table("tbl1").getReal(), "a row per time: the time and the value");
		// its expression changed, the evaluation gives the new expression's values
		NumericalFeature gev = model.result().numerical("gev1");
		// No setResult follows, so getReal below evaluates the changed expression directly rather
		// than reading the table.
		gev.set("expr", new String[] { "3*t" });
		assertArrayEquals(new double[][] { { 0, 3, 6 } }, gev.getReal(), "not the values of 2*t");
	}

	@Test
	void aStationaryThenTimeDependentStudyStoresTheStationarySolutionAndStartsFromIt() {
		Model model = model("ht", "HeatTransfer");
		model.study("std1").create("stat", "Stationary");
		model.study("std1").create("time", "Transient").set("tlist", "0 1 2");
		model.study("std1").run();
		SolverSequence sol = model.sol("sol1");
		// The stationary step yields st1, v1, s1 and the store su1, and the time step gets its own
		// st2, v2 and t1.
		assertArrayEquals(new String[] { "st1", "v1", "s1", "su1", "st2", "v2", "t1" }, sol.feature().tags());
		// v2 initialises from the solution sol1, so the time stepping starts from the stationary
		// result.
		assertArrayEquals(new String[] { "sol", "sol1" }, new String[] { sol.feature("v2").getString("initmethod"), sol.feature("v2").getString("initsol") });
		assertArrayEquals(new double[] { 0, 1, 2 }, sol.getPVals());
		assertArrayEquals(new double[] { 0 }, model.sol(sol.feature("su1").getString("sol")).getPVals(), "the stored stationary solution");
		model.study("std1").run();
		// A second run must not add another store: the only solutions are sol1 and the store sol2.
		assertArrayEquals(new String[] { "sol1", "sol2" }, model.sol().tags(), "run again, the sequence keeps its one store");
	}

	@Test
	void listsOfValuesThatNameParametersAreEvaluatedWithTheirValues() {
		Model model = model("ht", "HeatTransfer");
		model.param().set("dt", "0.5[s]");
		// range(0,dt,2*dt) with dt = 0.5 s gives the times 0, 0.5 and 1, which t evaluates to
		// below.
		model.study("std1").create("time", "Transient").set("tlist", "range(0,dt,2*dt)");
		model.study("std1").run();
		assertArrayEquals(new double[][] { { 0, 0.5, 1 } }, evaluate(model, "t"));
		// a sweep's values of a parameter, over a frequency domain step whose frequencies the study reads as numbers
		Model swept = model(null, null);
		swept.param().set("k", "2");
		// With k = 2, the sweep list k/2 k reads as 1 and 2.
		swept.study("std1").create("param", "Parametric").set("pname", new String[] { "k" }).set("plistarr", new String[] { "k/2 k" });
		swept.study("std1").create("freq", "Frequency").set("plist", "10 20");
		swept.study("std1").run();
		NumericalFeature gev = swept.result().numerical().create("gev1", "EvalGlobal");
		swept.result().table().create("tbl1", "Table");
		// dset2 is the sweep's Parametric data set, and outerinput all takes every outer solution,
		// one per k.
		gev.set("data", "dset2").set("expr", new String[] { "k*freq" }).set("outerinput", "all").set("table", "tbl1");
		gev.setResult();
		// k*freq for k = 1, 2 and freq = 10, 20 gives the rows 10, 10, 20 and 20, 20, 40, each led
		// by its frequency.
		assertArrayEquals(new double[][] { { 10, 10, 20 }, { 20, 20, 40 } }, swept.result().table("tbl1").getReal(), "a row per frequency, a column per k");
	}

	@Test
	void aStudyComputedWithItsSweepOfTheGeometrysParameterSwitchedOffComputesAtTheParametersValue() {
		Model model = model("ht", "HeatTransfer");
		model.param().set("w", "0.4");
		model.geom("geom1").feature("r1").set("size", new String[] { "w", "0.1" });
		model.study("std1").create("param", "Parametric").set("pname", new String[] { "w" }).set("plistarr", new String[] { "0.2 0.3" });
		model.study("std1").create("stat", "Stationary");
		model.study("std1").run();
		// The second run solves with the sweep inactive, so the geometry uses w = 0.4 rather than
		// 0.2 or 0.3.
		model.study("std1").feature("param").active(false);
		model.study("std1").run();
		NumericalFeature pev = model.result().numerical().create("pev1", "EvalPoint");
		pev.set("data", "dset1").set("expr", new String[] { "x" });
		pev.selection().set(3);
		// Point 3 of the rectangle is at x = w, so 0.4 shows the parameter's own value was used,
		// and model.batch() lists no job.
		assertEquals("[] [[0.4]]", Arrays.toString(model.batch().tags()) + " " + Arrays.deepToString(pev.getReal()), "its job goes; x at point 3, (w, 0)");
	}

	@Test
	void aRangeOfTwoValuesAsTimesIsRefusedWhenTheStudyRuns() {
		Model model = model(null, null);
		// range is given only a start and a step here; the run throws, and its message key names
		// tlist.
		model.study("std1").create("time", "Transient").set("tlist", "range(0,0.5)");
		// as a value that cannot be read is (it gave no time and no solution)
		assertEquals("Invalid_value_for_X#tlist", assertThrows(Exception.class, () -> model.study("std1").run()).getMessage());
	}

	@Test
	void anEigenfrequencyStudyOfSolidMechanicsFindsItsEigenvalues() {
		Model model = model("solid", "SolidMechanics");
		// linearized at the stationary solution before it
		model.study("std1").create("stat", "Stationary");
		// neigsactive turns the count neigs on, here 4.
		model.study("std1").create("eig", "Eigenfrequency").set("neigsactive", true).set("neigs", 4);
		model.study("std1").run();
		assertArrayEquals(new String[] { "st1", "v1", "s1", "su1", "st2", "v2", "e1" }, model.sol("sol1").feature().tags());
		// e1 takes its linearization point from a solution, just as v2's initmethod is sol in the
		// time study above.
		assertEquals("sol", model.sol("sol1").feature("e1").getString("linpmethod"));
		assertEquals(4, model.sol("sol1").getPVals().length, "the number of eigenvalues the step asks for");
	}

	@Test
	void anEigenfrequencyStudyAsksForAsManyEigenvaluesAsItsExpressionGives() {
		Model model = model("solid", "SolidMechanics");
		model.param().set("L", "2");
		// neigs is the expression L+1, so with L = 2 the study asks for 3 eigenvalues.
		model.study("std1").create("eig", "Eigenfrequency").set("neigsactive", true).set("neigs", "L+1");
		model.study("std1").run();
		assertEquals(3, model.sol("sol1").getPVals().length);
	}

	@Test
	void aParametricSweepSolvesAtEachValueOfItsParameterInTheSolverAndAsAJob() {
		Model model = model(null, null);
		model.param().set("p", "1[mm]");
		model.study("std1").create("param", "Parametric");
		model.study("std1").create("stat", "Stationary");
		model.study("std1").feature("param").set("pname", new String[] { "p" }).set("plistarr", new String[] { "1000[mm] 2000[mm] 3000[mm]" });
		model.study("std1").run();
		// The list is in mm, but getPVals reports 1, 2 and 3, the values in metres.
		assertArrayEquals(new double[] { 1, 2, 3 }, model.sol("sol1").getPVals(), 1e-12, "a solution per value, in m");
		assertArrayEquals(new String[] { "p" }, model.sol("sol1").getPNames());
		evaluate(model, "2*p");
		// The global evaluation of 2*p gives rows of p and 2p: 1, 2; 2, 4; 3, 6.
		assertArrayEquals(new double[][] { { 1, 2 }, { 2, 4 }, { 3, 6 } }, model.result().table("tbl1").getReal(), "a row per value: p and the value");
		// run as a job, not reduced into the solver: the same rows on its Parametric data set dset2 (of the job's
		// Parametric solutions sol2, whose outer solutions are the stored one of each value)
		model.study("std1").feature("param").set("paramselect", "off");
		// paramselect off runs the sweep as a job instead of reducing it into the solver.
		model.study("std1").run();
		// gev1 is reused on dset2 and rerun, so tbl1 is refilled from the job's solutions.
		model.result().numerical("gev1").set("data", "dset2");
		model.result().numerical("gev1").setResult();
		assertArrayEquals(new double[][] { { 1, 2 }, { 2, 4 }, { 3, 6 } }, model.result().table("tbl1").getReal());
		// run again, the job's stored solutions are made anew: no data set is left of one it removed
		model.study("std1").run();
		// Every data set left after the third run must name a solution that still exists.
		for (String d : model.result().dataset().tags())
			assertTrue(Arrays.asList(model.sol().tags()).contains(model.result().dataset(d).getString("solution")), d);
	}

	@Test
	void aStepsAuxiliarySweepSolvesEachValueOfItsParameterAsTheStepSolves() {
		Model model = model("ht", "HeatTransfer");
		model.param().set("k", "2");
		model.param().set("w", "0.4");
		model.study("std1").create("stat", "Stationary");
		model.study().create("std2").create("time", "Transient").set("tlist", "0 1");
		model.study().create("std3").create("eig", "Eigenfrequency").set("neigsactive", true).set("neigs", 2);
		for (String[] step : new String[][] { { "std1", "stat" }, { "std2", "time" }, { "std3", "eig" } }) {
			// Each step gets the auxiliary sweep over k with the values 1 and 5 and runs at once;
			// the evaluations below read the three studies through dset1, dset2 and dset3.
			model.study(step[0]).feature(step[1]).set("useparam", "on").set("pname", new String[] { "k" }).set("plistarr", new String[] { "1 5" });
			model.study(step[0]).run();
		}
		// k*w with w = 0.4 and k = 1 and 5 gives 0.4 and 2.
		assertArrayEquals(new double[][] { { 0.4, 2 } }, evaluate(model, "k*w"), "a solution per value of k");
		NumericalFeature gev = model.result().numerical("gev1");
		gev.set("data", "dset2").set("expr", new String[] { "k+t" });
		// k+t over k = 1, 5 and t = 0, 1 is ordered by k, then time: 1, 2, 5, 6.
		assertArrayEquals(new double[][] { { 1, 2, 5, 6 } }, gev.getReal(), "each value at each time");
		gev.set("data", "dset3").set("expr", new String[] { "k" });
		// Two eigenvalues per value of k make each k appear twice: 1, 1, 5, 5.
		assertArrayEquals(new double[][] { { 1, 1, 5, 5 } }, gev.getReal(), "the eigenvalues at each value");
	}

	@Test
	void aSweepOfAParameterThatTheGeometryUsesSolvesEachValueOnItsOwnGeometry() {
		// Unlike model(...), this model lets w size the rectangle and creates the mesh without
		// running it.
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Sweep1");
		model.param().set("w", "0.4");
		model.geom().create("geom1", 2);
		model.geom("geom1").create("r1", "Rectangle").set("size", new String[] { "w", "0.1" });
		model.mesh().create("mesh1", "geom1");
		model.study().create("std1");
		model.study("std1").create("param", "Parametric").set("pname", new String[] { "w" }).set("plistarr", new String[] { "0.2 0.3" });
		model.study("std1").create("stat", "Stationary");
		model.study("std1").run();
		// run as a job: on its Parametric data set, a row per value, w and x at point 3, (w, 0), of the value's solution
		model.result().table().create("tbl1", "Table");
		NumericalFeature pev = model.result().numerical().create("pev1", "EvalPoint");
		// outersolnum 1 and 2 pick the solution for each value of w, and each table row holds w,
		// then x at point 3.
		pev.set("data", "dset2").set("expr", new String[] { "x" }).set("outersolnum", new int[] { 1, 2 }).set("table", "tbl1");
		pev.selection().set(3);
		pev.setResult();
		// x at point 3 equals w, 0.2 and 0.3, so each solution used its own geometry.
		assertArrayEquals(new double[][] { { 0.2, 0.2 }, { 0.3, 0.3 } }, model.result().table("tbl1").getReal());
	}

	@Test
	void aSweepJobsTableWithOuterRowsHasARowPerValueOfItsParameter() {
		Model model = model(null, null);
		model.param().set("A", "0.2[m]");
		model.study("std1").create("param", "Parametric");
		model.study("std1").create("time", "Transient").set("tlist", "0 2 4");
		// The sweep over A runs as a job over the times 0, 2 and 4.
		model.study("std1").feature("param").set("pname", new String[] { "A" }).set("plistarr", new String[] { "0.1[m] 0.3[m]" }).set("paramselect", "off");
		model.study("std1").run();
		model.result().table().create("tbl1", "Table");
		NumericalFeature gev = model.result().numerical().create("gev1", "EvalGlobal");
		gev.set("data", "dset2").set("expr", new String[] { "A/1[m]+t/1[s]" }).set("table", "tbl1");
		gev.setResult();
		// By default the rows are per time: the time, then A/1[m]+t/1[s] for each A; at t = 2, for
		// example, 2.1 and 2.3.
		assertArrayEquals(new double[][] { { 0, 0.1, 0.3 }, { 2, 2.1, 2.3 }, { 4, 4.1, 4.3 } }, model.result().table("tbl1").getReal(), "a row per time");
		// With tablerows outer, each row is one value of A, followed by its values at each time.
		gev.set("tablerows", "outer");
		gev.setResult();
		assertArrayEquals(new double[][] { { 0.1, 0.1, 2.1, 4.1 }, { 0.3, 0.3, 2.3, 4.3 } }, model.result().table("tbl1").getReal(),
				"a row per value of A: A and the value at each time");
	}

	@Test
	void aStudyWithNoStepsRunsWithoutDefaultPlots() {
		Model model = model("ht", "HeatTransfer");
		// With no steps, the run leaves only sol1 and no result nodes.
		model.study("std1").run();
		assertArrayEquals(new String[] { "sol1" }, model.sol().tags());
		assertArrayEquals(new String[0], model.result().tags(), "no step, no default plots");
	}

	@Test
	void aStudyStepSolvesForTheInterfacesItActivates() {
		Model model = model("ht", "HeatTransfer");
		StudyFeature stat = model.study("std1").create("stat", "Stationary");
		// an interface added after the step is listed too, on
		model.physics().create("solid", "SolidMechanics", "geom1");
		// activate alternates an interface tag and its on or off state, one pair per interface.
		assertArrayEquals(new String[] { "ht", "on", "solid", "on" }, stat.getStringArray("activate"));
		assertEquals(List.of(true, true), List.of(stat.activate("ht"), stat.solveFor("ht")));
		// Deactivating ht makes solveFor ht false while solid stays active, and setSolveFor
		// reports true when ht is turned back on.
		stat.activate("ht", false);
		assertEquals(List.of(false, true), List.of(stat.solveFor("ht"), stat.activate("solid")));
		assertTrue(stat.setSolveFor("ht", true));
	}

	@Test
	void aBatchStepRunsItsJobOnACopyOfTheModel(@TempDir Path dir) throws Exception {
		Model model = model(null, null);
		model.study("std1").create("stat", "Stationary");
		// batchdir sends the job to the temporary folder, where it leaves batchmodel.mph.status.
		model.study("std1").create("batch", "Batch").set("batchdir", dir.toString());
		model.study("std1").run();
		assertEquals("Done", Files.readString(dir.resolve("batchmodel.mph.status")).trim());
		// The model that ran the Batch step keeps its label and an empty file path.
		assertArrayEquals(new String[] { "Untitled.mph", "" }, new String[] { model.label(), model.getFilePath() }, "the model keeps its name and file");
	}

	/** A cancel and a stop asked from another thread, as by the stop button, reach the step that the solver runs in. */
	@Test
	void aCancelAndAStopFromAnotherThreadReachTheRunningSolverStep() throws Exception {
		// A single worker thread means ProgressInfo.current() later refers to the progress started
		// on that same thread.
		ExecutorService run = Executors.newSingleThreadExecutor();
		// Waiting on get ensures the progress exists before cancel and stop are asked from the
		// test's thread.
		run.submit(() -> ProgressInfo.start("#sol1", 0, 1, new String[0], "#s1", "", 0, false)).get();
		RunnableManager.getInstance().cancelCurrent();
		RunnableManager.getInstance().stopCurrent(0);
		// Both flags are read on the worker thread, where the progress was started.
		assertEquals(List.of(true, true), run.submit(() -> List.of(ProgressInfo.current().isCanceled(), ProgressInfo.current().isStopped())).get());
		run.shutdown();
	}
}
