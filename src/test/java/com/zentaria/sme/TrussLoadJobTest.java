package com.zentaria.sme;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.applapi.variables.VariableContainer;
import com.zentaria.applapi.variables.VariableData;
import com.zentaria.model.Model;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.util.exceptions.LicenseException;

import org.junit.jupiter.api.Test;

/**
 * A truss's boundary load through the model API: its load vectors are checkable inputs (a box and its
 * value) whose activity the load type constrains, and its values are given in the global coordinate
 * system unless it names one of the model's. A linear truss's pinned ends keep to its end displacements.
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

	@Test
	void aLinearTrussKeepsItsPinnedEndsOnTheInterpolatedEndDisplacements() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 2);
		model.geom("geom1").create("r1", "Rectangle");
		model.geom("geom1").run();
		Physics truss = model.physics().create("truss", "Truss", "geom1");
		truss.selection().all();
		truss.feature("pend1").selection().all();
		model.mesh().create("mesh1", "geom1");
		model.study().create("std1");
		model.study("std1").create("stat", "Stationary");
		// The study stops at the truss's licence after its physics compiled. Its material's geometric nonlinearity is off (its
		// option active, set to 0), so the pinned ends' constraint interpolates the end displacements (gM, gN).
		assertThrows(LicenseException.class, () -> model.study("std1").run());
		VariableData variables = (VariableData)ExternalUtil.<com.zentaria.model.dbimodel.Model>getInternal(model).physics().getVarData();
		String constraint = ((VariableContainer)variables.getScalarVariable("root.comp1.truss.hU")).getExpressionStrings().get(0);
		assertTrue(constraint.contains("root.comp1.truss.gMx"), constraint);
	}
}
