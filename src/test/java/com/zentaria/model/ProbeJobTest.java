package com.zentaria.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zentaria.model.util.ModelUtil;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The probe job, as a user's file does it through the model API: a global variable probe, a domain point probe and
 * a domain probe of a 2D model; a time-dependent study and a parametric sweep each give the probes' table a row per
 * output time or parameter value, each study into a table of its own, and a probe's variable evaluates as any other; a
 * parametric job's own rows (its probes' and its numerical sweep's) are of each point's solution, its probes' a row per
 * point (the parameter, then the probes) in place of its solver's, which its next run writes anew. A study computed
 * again, a sweep added to it, writes its probes' table anew: that run's rows under its headers.
 */
class ProbeJobTest {

	/** A model of the tag, with L = 2 and a component comp1 of an L x 1 rectangle, built and meshed. */
	private static Model rectangleOfL(String tag) {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create(tag);
		model.param().set("L", "2");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 2);
		model.geom("geom1").create("r1", "Rectangle").set("size", new String[] { "L", "1" });
		model.geom("geom1").run();
		model.mesh().create("mesh1", "geom1");
		return model;
	}

	@Test
	void aStudyWritesARowOfItsProbesForEachSolution() {
		Model model = rectangleOfL("Probes1");
		model.component("comp1").probe().create("var1", "GlobalVariable").set("expr", "3*L");
		ProbeFeature point = model.component("comp1").probe().create("pdom1", "DomainPoint");
		point.set("coords2", new String[] { "0.5", "0.25" });
		point.feature("ppb1").set("expr", "x+2*y");
		model.component("comp1").probe().create("dom1", "Domain").set("expr", "L/2").selection().set(1);
		model.study().create("std1");
		model.study("std1").create("time", "Transient").set("tlist", "range(0,1,3)");
		model.study("std1").run();

		TableFeature table = model.result().table("tbl1");
		assertArrayEquals(new String[] { "Time (s)", "var1", "ppb1", "dom1" }, table.getColumnHeaders());
		assertArrayEquals(new double[][] { { 0, 6, 1, 1 }, { 1, 6, 1, 1 }, { 2, 6, 1, 1 }, { 3, 6, 1, 1 } }, table.getReal());
		NumericalFeature gev = model.result().numerical().create("gev1", "EvalGlobal");
		gev.set("data", "dset1").set("expr", new String[] { "ppb1+var1" });
		assertArrayEquals(new double[][] { { 7, 7, 7, 7 } }, gev.getReal());

		// a second study's rows go to its own table, the probes' table of its solver sequence (its sweep reduced into the
		// solver, though the geometry and the probes use L)
		model.study().create("std2");
		model.study("std2").create("stat", "Stationary");
		model.study("std2").create("param", "Parametric").set("pname", new String[] { "L" }).set("plistarr", new String[] { "1 2 3" }).set("paramselect", "on");
		model.study("std2").run();
		TableFeature sweep = model.result().table(model.component("comp1").probe().get("var1").getString("table"));
		assertArrayEquals(new double[][] { { 1, 3, 1, 0.5 }, { 2, 6, 1, 1 }, { 3, 9, 1, 1.5 } }, sweep.getReal());
		assertEquals(4, table.getReal().length, "the first study's rows stay in its table");

		// a parametric job over L: its own rows (the probes', and its numerical sweep's of 3*L) are of each point's solution
		model.study().create("std3");
		model.study("std3").create("stat", "Stationary");
		model.study("std3").run();
		String sol = model.study("std3").getSolverSequences("all")[0];
		String data = java.util.Arrays.stream(model.result().dataset().tags()).filter(d -> sol.equals(model.result().dataset(d).getString("solution"))).findFirst().get();
		model.result().numerical().create("gev2", "EvalGlobal").set("data", data).set("expr", new String[] { "3*L" });
		BatchFeature p1 = model.batch().create("p1", "Parametric");
		p1.set("pname", new String[] { "L" }).set("plistarr", new String[] { "1 2 3" });
		p1.create("so1", "Solutionseq").set("seq", sol);
		p1.create("nu1", "Numericalseq").set("seq", "gev2");
		p1.run();
		assertArrayEquals(new double[][] { { 1, 3 }, { 2, 6 }, { 3, 9 } }, model.result().table(p1.feature("nu1").getString("table")).getReal());
		// the job's probe rows, run again: a row per point, L and then the probes, in place of its solver's rows (of no L)
		p1.run();
		TableFeature job = model.result().table(model.component("comp1").probe().get("var1").getString("table"));
		assertArrayEquals(new String[] { "L", "var1", "ppb1", "dom1" }, job.getColumnHeaders());
		// (dom1's numerical, an average over a mesh of no elements, has no value)
		assertArrayEquals(new double[][] { { 1, 3, 1 }, { 2, 6, 1 }, { 3, 9, 1 } }, java.util.Arrays.stream(job.getReal()).map(r -> java.util.Arrays.copyOf(r, 3)).toArray(double[][]::new));
	}

	@Test
	void aStudyComputedAgainWritesItsProbesTableAnew() {
		Model model = rectangleOfL("Probes2");
		ProbeFeature point = model.component("comp1").probe().create("pdom1", "DomainPoint");
		point.set("coords2", new String[] { "0.5", "0.25" });
		point.feature("ppb1").set("expr", "x+2*y");
		model.study().create("std1");
		model.study("std1").create("stat", "Stationary");
		model.study("std1").run();
		// a sweep added and computed again: the table holds this run's rows under its headers
		model.study("std1").create("param", "Parametric").set("pname", new String[] { "L" }).set("plistarr", new String[] { "1 3" });
		model.study("std1").run();
		TableFeature table = model.result().table(point.feature("ppb1").getString("table"));
		assertArrayEquals(new String[] { "L", "ppb1" }, table.getColumnHeaders());
		assertArrayEquals(new double[][] { { 1, 1 }, { 3, 1 } }, table.getReal());
	}

	@Test
	void aProbeOfAnotherTypeEvaluatesThatType() {
		Model model = rectangleOfL("Probes3");
		ProbeFeature dom = model.component("comp1").probe().create("dom1", "Domain");
		dom.set("expr", "x").selection().set(1);
		dom.genResult(null);
		// the user makes the average a maximum: the probe's numerical and data set (beside its Solution) are a maximum's now
		dom.set("type", "maximum");
		dom.genResult(null);
		java.util.function.Function<PropFeatureList<? extends PropFeature>, List<String>> types = l -> java.util.Arrays.stream(l.tags())
				.filter(t -> "dom1".equals(l.get(t).getString("probetag"))).map(t -> l.get(t).getType()).toList();
		assertEquals(List.of(List.of("MaxSurface"), List.of("Solution", "Maximum")), List.of(types.apply(model.result().numerical()), types.apply(model.result().dataset())));
	}
}
