package com.zentaria.applapi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.zentaria.model.Model;
import com.zentaria.model.util.ModelUtil;

import org.junit.jupiter.api.Test;

/**
 * The study of a model with physics interfaces runs (017's heat transfer, 006's electrostatics, 027's Darcy's
 * law, 026's solid mechanics, through the model API): the interfaces' features define their variables, and the solver's save point
 * takes the interfaces' post info.
 */
class PhysicsStudyJobTest {

	@Test
	void aStudyOfAModelWithPhysicsInterfacesRuns() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.geom().create("geom1", 2);
		model.geom("geom1").create("r1", "Rectangle");
		model.geom("geom1").run();
		model.physics().create("ht", "HeatTransfer", "geom1");
		// 006's post info takes the interface as a feature; 027 defines a vector variable of a 2D gradient.
		model.physics().create("es", "Electrostatics", "geom1");
		model.physics().create("dl", "DarcysLaw", "geom1");
		// 026's makers read the interface's EMF nodes (properties, frames) of the model-API interface.
		model.physics().create("solid", "SolidMechanics", "geom1");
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
