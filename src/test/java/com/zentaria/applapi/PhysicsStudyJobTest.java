package com.zentaria.applapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.FieldVariable;
import com.zentaria.model.Model;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.util.exceptions.LicenseException;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The study of a model with physics interfaces (com.zentaria.heat's heat transfer, com.zentaria.acdc's electrostatics, com.zentaria.ssf's Darcy's law with a
 * pressure head boundary, com.zentaria.sme's solid mechanics and truss, through the model API) compiles their physics, where the
 * interfaces' features define their variables, and stops at Darcy's law's licence, which the licence stand-in refuses.
 */
class PhysicsStudyJobTest {

	@Test
	void aStudyOfAModelWithPhysicsInterfacesCompilesThemUpToTheirLicence() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.geom().create("geom1", 2);
		model.geom("geom1").create("r1", "Rectangle");
		model.geom("geom1").run();
		model.physics().create("ht", "HeatTransfer", "geom1");
		// com.zentaria.acdc's post info takes the interface as a feature; com.zentaria.ssf defines a vector variable of a 2D gradient.
		model.physics().create("es", "Electrostatics", "geom1");
		Physics dl = model.physics().create("dl", "DarcysLaw", "geom1");
		// Darcy's law's pressure head boundary defines its pressure head as its parameter's value.
		dl.create("phb1", "ft", 1).selection().all();
		dl.feature("phb1").set("bY", "3[m]");
		// com.zentaria.sme's makers read the interface's EMF nodes (properties, frames) of the model-API interface.
		model.physics().create("solid", "SolidMechanics", "geom1");
		// A truss's boundary load reads its checkable load vector's value (Appl2Model.paramExpression).
		Physics truss = model.physics().create("truss", "Truss", "geom1");
		truss.selection().all();
		truss.create("bl1", "as", 1).selection().all();
		truss.feature("bl1").set("bp", "1");
		model.mesh().create("mesh1", "geom1");
		model.mesh("mesh1").create("ftri1", "FreeTri");
		model.mesh("mesh1").run();
		model.study().create("std1");
		model.study("std1").create("stat", "Stationary");
		assertThrows(LicenseException.class, () -> model.study("std1").run());
		IVariableData variables = ExternalUtil.<com.zentaria.model.dbimodel.Model>getInternal(model).physics().getVarData();
		assertEquals(List.of("3[m]"), variables.getScalarVariable("root.mod1.dl.bY").getExpressionStrings());
	}

	@Test
	void aFieldReadInAScopeKeepsItsFrameAndComponents() {
		FieldVariable scoped = new FieldVariable(new Expression(null, null, new String[] { "ux", "uy" }), "spatial1").withScope("ht.");
		assertEquals("spatial1", scoped.getFrameTag());
		assertEquals(List.of("ux", "uy"), List.of(scoped.getComponents()));
	}
}
