package com.zentaria.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Functions as a user's file defines them through the model API: an analytic function f(x)=x^2,
 * a step function, an interpolation of a file's data and a piecewise function are called in a
 * global evaluation after the study (the kernel's evaluator evaluates the functions' definitions).
 */
class FunctionJobTest {

	@Test
	void analyticStepInterpolationAndPiecewiseFunctionsAreEvaluated(@TempDir Path dir) throws Exception {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Functions1");
		FunctionFeature an = model.func().create("an1", "Analytic");
		an.set("funcname", "f");
		an.set("expr", "x^2");
		an.set("args", new String[] { "x" });
		model.func().create("step1", "Step").set("location", "1");
		// an interpolation of a file's data, imported into its table, which it exports as a file
		Path data = Files.writeString(dir.resolve("data.txt"), "% x y\n0 0\n1 10\n2 40\n3 90\n");
		FunctionFeature int1 = model.func().create("int1", "Interpolation");
		int1.set("source", "file").set("filename", data.toString()).set("funcs", new String[][] { { "tab", "1" } });
		int1.importData();
		int1.exportData(dir.resolve("out.txt").toString());
		assertEquals(List.of("0 0", "1 10", "2 40", "3 90"), Files.readAllLines(dir.resolve("out.txt")));
		model.func().create("pw1", "Piecewise").set("funcname", "pwf").set("pieces", new String[][] { { "0", "1", "x" }, { "1", "2", "2-x" } });
		model.geom().create("geom1", 2);
		model.geom("geom1").create("r1", "Rectangle");
		model.geom("geom1").run();
		// A coupling operator beside the functions (no function feature) does not stop the study.
		model.cpl().create("intop1", "Integration", "geom1").selection().all();
		model.mesh().create("mesh1", "geom1");
		model.mesh("mesh1").create("ftri1", "FreeTri");
		model.mesh("mesh1").run();
		model.study().create("std1");
		model.study("std1").create("stat", "Stationary");
		model.study("std1").run();

		assertArrayEquals(new double[][] { { 9 } }, evaluate(model, "f(3)"));
		// The step function is named as its feature; it rises smoothly around its location.
		assertArrayEquals(new double[][] { { 1 } }, evaluate(model, "step1(2)"));
		assertArrayEquals(new double[][] { { 0.5 } }, evaluate(model, "step1(1)"));
		// linear between the table's points, its last value beyond them
		assertArrayEquals(new double[][] { { 25 } }, evaluate(model, "tab(1.5)"));
		assertArrayEquals(new double[][] { { 90 } }, evaluate(model, "tab(4)"));
		assertArrayEquals(new double[][] { { 0.25 } }, evaluate(model, "pwf(0.25)"));
		assertArrayEquals(new double[][] { { 0.25 } }, evaluate(model, "pwf(1.75)"));
		// a function's plot: a plot group on a grid of its argument over the table's range
		ResultFeature pg = int1.createPlot("pg1");
		assertEquals("3", model.result().dataset(pg.getString("data")).getString("parmax1"));
		// The coupling operator's function is defined in the component of its geometry, under its operator name.
		String[] functions = ExternalUtil.<com.zentaria.model.dbimodel.Model>getInternal(model).physics().getVarData().getAllFunctions();
		assertTrue(List.of(functions).contains("root.mod1.intop1"));
	}

	@Test
	void aFunctionOfTheDesktopsModelEvaluatesItsSettingsByTheParameters() {
		ModelUtil.initStandalone(false);
		com.zentaria.model.internal.Model model = ModelInternalUtil.createLocalEMFModel();
		model.param().set("a", "1", "");
		// a piecewise function up to 2*a, plotted over its range
		((com.zentaria.model.internal.FunctionFeature) model.func().create("pw1", "Piecewise").set("pieces", new String[][] { { "0", "2*a", "x" } })).createPlot("pg1");
		assertEquals("2", model.result().dataset("grid1").getString("parmax1"));
	}

	private static double[][] evaluate(Model model, String expression) {
		String tag = model.result().numerical().uniquetag("gev");
		NumericalFeature gev = model.result().numerical().create(tag, "EvalGlobal");
		gev.set("data", "dset1");
		gev.set("expr", new String[] { expression });
		return gev.getReal();
	}
}
