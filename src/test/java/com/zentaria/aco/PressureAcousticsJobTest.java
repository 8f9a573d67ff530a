/*
 * Tests that a Pressure Acoustics interface created through the model API comes with its default
 * features, a pressure boundary with its parameter, its dependent variable and its equations. A
 * second test checks that the aeroacoustics-with-flow interface carries the fields of the
 * interfaces it couples. The equations are read as LaTeX strings from the internal application
 * mode, and one Helmholtz string is checked both as a feature equation and as an interface
 * equation.
 */
package com.zentaria.aco;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.Model;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A model made through the model API adds a pressure acoustics interface (com.zentaria.aco, found through its creator's plug-in). */
class PressureAcousticsJobTest {

	@Test
	void aPressureAcousticsInterfaceBringsItsFeaturesDependentVariableAndEquations() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 2);

		Physics acpr = model.physics().create("acpr", "PressureAcoustics", "geom1");
		acpr.create("pr1", "Pressure", 1).selection().all();
		// The value is kept as the typed string with its unit, so the read-back check compares
		// "1[Pa]" exactly.
		acpr.feature("pr1").set("p_0", "1[Pa]");

		ApplMode app = (ApplMode)ExternalUtil.<com.zentaria.model.dbimodel.physics.Physics>getInternal(acpr).getApp();
		List<String> features = new ArrayList<String>();
		for (String tag : acpr.feature().tags()) {
			ApplFeature feature = (ApplFeature)app.getFeature(acpr.feature(tag).getType());
			features.add(tag + " " + acpr.feature(tag).getType() + " " + List.of(feature.getFeatureEquations(null, null, app).equationStrings()));
		}
		String helmholtz = "\\nabla\\cdot\\left(-\\frac{1}{\\rho_c}\\left(\\nabla p_t-\\mathbf{q}_d\\right)\\right)-\\frac{k_{eq}^2p_t}{\\rho_c}=Q_m";
		// The default model feature pam1 and the wall1 condition come before the added pr1, and
		// pr1's equation shows p_0 as its parameter.
		assertEquals(List.of("pam1 az [" + helmholtz + "]", "wall1 aJ [-\\mathbf{n}\\cdot\\left(-\\frac{1}{\\rho_c}\\left(\\nabla p_t-\\mathbf{q}_d\\right)\\right)=0]", "pr1 Pressure [p_t=p_0]"), features);
		assertEquals("1[Pa]", acpr.feature("pr1").getString("p_0"));
		// The pressure field's component is expected to be named "at", although the equations
		// write the total pressure as p_t.
		assertArrayEquals(new String[] { "at" }, acpr.field("pressure").component());
		// The interface adds p_t=p+p_b to the Helmholtz equation, relating the total pressure to
		// the pressure p and p_b.
		assertEquals(List.of(helmholtz, "p_t=p+p_b"), List.of(app.getEquations(null).equationStrings()));
	}

	@Test
	void aeroacousticsWithFlowHasTheFieldsOfTheInterfacesItCouples() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model2");
		model.modelNode().create("comp1");
		model.geom().create("geom1", 2);
		// Compressible potential flow's mean flow velocity potential and density are named by their quantities.
		Physics ae = model.physics().create("ae", "AeroacousticsFlow", "geom1");
		// The order of the tags is checked as well as their names: the acoustic potential comes
		// first, then the two mean-flow fields.
		assertArrayEquals(new String[] { "velocitypotential", "meanflowvelocitypotential", "density" }, ae.field().tags());
		assertArrayEquals(new String[] { "rho" }, ae.field("density").component());
	}
}
