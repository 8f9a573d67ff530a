/*
 * Checks, through the model API, what the chemistry plug-in's physics interfaces bring when a
 * model adds them. Each test starts a standalone session, makes a model with a 2D geometry and
 * creates one or more interfaces. It then reads back their features, field tags, equation strings
 * or property values, some through the internal application mode that ExternalUtil.getInternal and
 * getApp give. The expected lists fix both content and order, so a change to the order of an
 * interface's default features or equations fails these assertions.
 */
package com.zentaria.chem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.Model;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A model made through the model API adds a transport of diluted species (com.zentaria.chem, found through its creator's plug-in). */
class DilutedSpeciesJobTest {

	@Test
	void aDilutedSpeciesTransportBringsItsFeaturesDependentVariableAndEquations() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 2);

		Physics chds = model.physics().create("chds", "DilutedSpecies", "geom1");
		// The concentration feature is made at entity dimension 1 and selects all entities of that
		// dimension; its c0 is set next and read back unchanged at the end.
		chds.create("conc1", "Concentration", 1).selection().all();
		chds.feature("conc1").set("c0", "1[mol/m^3]");

		// The cast to ApplMode holds only if getApp returns one; otherwise the test stops with a
		// ClassCastException before any assertion.
		ApplMode app = (ApplMode)ExternalUtil.<com.zentaria.model.dbimodel.physics.Physics>getInternal(chds).getApp();
		List<String> features = new ArrayList<String>();
		for (String tag : chds.feature().tags()) {
			// The feature description is looked up by the feature's type, not its tag, and
			// getFeatureEquations gets null for its first two arguments, so no feature instance is
			// passed.
			EquationSet equations = ((ApplFeature)app.getFeature(chds.feature(tag).getType())).getFeatureEquations(null, null, app);
			// Each entry reads "tag type [equations]"; for example the concentration feature gives
			// "conc1 Concentration [c=c_0]".
			features.add(tag + " " + chds.feature(tag).getType() + " " + List.of(equations.equationStrings()));
		}
		// The order is that of chds.feature().tags(): the two features st1 and nflx1, which the
		// test never created, come before conc1, which it did.
		assertEquals(List.of(
				"st1 n [\\frac{\\partial c}{\\partial t}+\\nabla\\cdot\\mathbf{N}=R, \\mathbf{N}=-D\\nabla c-zu_mFc\\nabla V+c\\mathbf{u}]",
				"nflx1 aM [-\\mathbf{n}\\cdot\\mathbf{N}=0]",
				"conc1 Concentration [c=c_0]"), features);
		assertEquals("1[mol/m^3]", chds.feature("conc1").getString("c0"));
		// The interface has exactly one field tag, and its own equations differ from st1's: they
		// use the indexed c_i and J_i and have no terms in V or u.
		assertEquals(List.of("concentration"), List.of(app.getFieldTags()));
		assertEquals(List.of("\\frac{\\partial c_i}{\\partial t}+\\nabla\\cdot\\mathbf{J}_i=R_i", "\\mathbf{J}_i=-D_i\\nabla c_i"),
				List.of(app.getEquations(null).equationStrings()));
	}

	@Test
	void eachTwoPhaseFlowStatesTheEquationOfItsInterfaceTracking() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 2);
		List<String> tracking = new ArrayList<String>();
		// One interface per type goes on the same geometry; the tag uses tracking.size(), so the
		// first is tpf0 and the second tpf1.
		for (String type : new String[] { "LaminarTwoPhaseFlowLevelSet", "LaminarTwoPhaseFlowPhaseField" }) {
			Physics tpf = model.physics().create("tpf" + tracking.size(), type, "geom1");
			ApplMode app = (ApplMode)ExternalUtil.<com.zentaria.model.dbimodel.physics.Physics>getInternal(tpf).getApp();
			// equations[2] is the third equation string of the interface; an interface with fewer
			// than three would throw ArrayIndexOutOfBoundsException here.
			String[] equations = app.getEquations(null).equationStrings();
			// Each entry joins the "en" value of the "eo" property with that equation, such as "ib
			// ..." for the level-set type.
			tracking.add(tpf.prop("eo").getString("en") + " " + equations[2]);
		}
		assertEquals(List.of(
				"ib \\frac{\\partial\\phi}{\\partial t}+\\mathbf{u}\\cdot\\nabla\\phi=\\gamma\\nabla\\cdot(\\epsilon_{ls}\\nabla\\phi-\\phi(1-\\phi)\\frac{\\nabla\\phi}{|\\nabla\\phi|})",
				"ic \\frac{\\partial\\phi}{\\partial t}+\\mathbf{u}\\cdot\\nabla\\phi=\\nabla\\cdot\\frac{\\gamma\\lambda}{\\epsilon_{pf}^2}\\nabla\\psi"),
				tracking);
	}

	@Test
	void theTurbulentFlowsChooseTheirTurbulenceModel() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		// Unlike the two tests above, the geometry is made on the model directly, with no
		// component node, and is built with a rectangle before any flow is added.
		model.geom().create("geom1", 2);
		model.geom("geom1").create("r1", "Rectangle");
		model.geom("geom1").run();
		List<String> models = new ArrayList<String>();
		// Five flow types in turn, tagged f0 to f4 by the list's current size.
		for (String type : new String[] { "TurbulentTwoPhaseFlowLevelSet", "TurbulentTwoPhaseFlowPhaseField", "TurbulentBubblyFlow",
				"TurbulentMixtureModel", "LaminarBubblyFlow" }) {
			Physics flow = model.physics().create("f" + models.size(), type, "geom1");
			// Each entry joins the "hW" and "hU" values of the "hX" property.
			models.add(flow.prop("hX").getString("hW") + " " + flow.prop("hX").getString("hU"));
		}
		// The four turbulent types give "fY" for hW, the laminar bubbly flow gives "None"; all
		// five give "cW" for hU.
		assertEquals(List.of("fY cW", "fY cW", "fY cW", "fY cW", "None cW"), models);
	}
}
