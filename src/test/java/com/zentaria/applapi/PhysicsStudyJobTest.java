package com.zentaria.applapi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.zentaria.model.Model;
import com.zentaria.model.util.ModelUtil;

import org.junit.jupiter.api.Test;

/**
 * The study of a model with a physics interface runs (017's heat transfer through the model API): the
 * interface's features define their variables, and the solver's save point takes the interface's post info.
 */
class PhysicsStudyJobTest {

	@Test
	void aStudyOfAModelWithAPhysicsInterfaceRuns() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.geom().create("geom1", 2);
		model.geom("geom1").create("r1", "Rectangle");
		model.geom("geom1").run();
		model.physics().create("ht", "HeatTransfer", "geom1");
		model.mesh().create("mesh1", "geom1");
		model.mesh("mesh1").create("ftri1", "FreeTri");
		model.mesh("mesh1").run();
		model.study().create("std1");
		model.study("std1").create("stat", "Stationary");
		model.study("std1").run();
		assertArrayEquals(new String[] { "st1", "v1", "s1" }, model.sol("sol1").feature().tags());
		assertFalse(model.sol("sol1").hasProblems());
	}
}
