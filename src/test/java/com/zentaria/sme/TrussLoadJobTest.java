package com.zentaria.sme;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zentaria.model.Model;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.util.ModelUtil;

import org.junit.jupiter.api.Test;

/**
 * A truss's boundary load through the model API: its load vectors are checkable inputs (a box and its
 * value) whose activity the load type constrains, and its values are given in the global coordinate
 * system unless it names one of the model's.
 */
class TrussLoadJobTest {

	@Test
	void aTrussBoundaryLoadIsGivenInTheGlobalSystem() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 2);
		model.geom("geom1").create("r1", "Rectangle");
		model.geom("geom1").run();
		Physics truss = model.physics().create("truss", "Truss", "geom1");
		truss.selection().all();
		truss.create("bl1", "as", 1).selection().all();
		assertArrayEquals(new String[] { "bh", "bq", "bpe", "bp", "bre", "br", "ay" }, truss.feature("bl1").properties());
		assertEquals("globalCartesian", truss.feature("bl1").getString("ay"));
		assertArrayEquals(new String[] { "globalCartesian", "sys1" }, truss.feature("bl1").getAllowedPropertyValues("ay"));
	}
}
