package com.zentaria.post;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.model.Model;
import com.zentaria.model.ResultFeature;
import com.zentaria.model.util.ModelUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The results jobs, as a user's Java file runs them through the model API, on a model whose study
 * the solver's stand-in has solved (which adds the data set dset1 of its solution).
 */
class ResultsJobTest {

	private static Model model;

	@BeforeAll
	static void solve() {
		ModelUtil.initStandalone(false);
		model = ModelUtil.create("Results1");
		model.param().set("L", "2[m]");
		model.geom().create("geom1", 2);
		model.geom("geom1").create("r1", "Rectangle").set("size", new String[] { "L", "L/2" });
		model.geom("geom1").run();
		model.mesh().create("mesh1", "geom1");
		model.mesh("mesh1").create("ftri1", "FreeTri");
		model.mesh("mesh1").run();
		model.study().create("std1");
		model.study("std1").create("stat", "Stationary");
		model.study("std1").run();
	}

	@Test
	void aPlotGroupWithAPlotIsPlotted() {
		assertArrayEquals(new String[] { "dset1" }, model.result().dataset().tags());
		ResultFeature pg = model.result().create("pg1", 2);
		pg.set("data", "dset1");
		pg.create("surf1", "Surface").set("expr", "x*y");
		pg.run();
		assertTrue(pg.getBoolean("hasbeenplotted"));
	}
}
