/*
 * Builds a standalone model with a heat-transfer interface, then uses the interface's internal
 * application mode to read the type and equation text of each feature, along with the interface's
 * field tags and equations. A second test makes a thin-shell interface in a 3D geometry and reads
 * the entity dimension of each default feature. Each test calls initStandalone before it creates
 * its model, so neither depends on the other having run first.
 */
package com.zentaria.heat;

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

/** A model made through the model API adds a heat transfer in solids (com.zentaria.heat, found through its creator's plug-in). */
class HeatTransferJobTest {

	@Test
	void aHeatTransferBringsItsFeaturesDependentVariablesAndEquations() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 2);

		Physics ht = model.physics().create("ht", "HeatTransfer", "geom1");
		// Dimension 1 is the boundaries of this 2D geometry, and selection().all() takes every one
		// of them. The feature is listed after the two defaults, solid1 and ins1, which is the
		// order the assertion below expects.
		ht.create("temp1", "cB", 1).selection().all();
		ht.feature("temp1").set("T0", "300[K]");

		// Feature equations are not available through the Physics API, so the test goes through
		// the internal physics object and casts its app to ApplMode.
		ApplMode app = (ApplMode)ExternalUtil.<com.zentaria.model.dbimodel.physics.Physics>getInternal(ht).getApp();
		List<String> features = new ArrayList<String>();
		for (String tag : ht.feature().tags()) {
			// The feature definition is looked up by the feature's type, not its tag, so two
			// features of the same type get the same equation text.
			EquationSet equations = ((ApplFeature)app.getFeature(ht.feature(tag).getType())).getFeatureEquations(null, null, app);
			// List.toString adds the brackets and the ", " separators, so temp1 gives "temp1 cB
			// [T=T_0]".
			features.add(tag + " " + ht.feature(tag).getType() + " " + List.of(equations.equationStrings()));
		}
		assertEquals(List.of(
				"solid1 cy [\\rho C_p\\frac{\\partial T}{\\partial t}+\\nabla\\cdot\\mathbf{q}=Q, \\mathbf{q}=-k\\nabla T]",
				"ins1 cW [-\\mathbf{n}\\cdot\\mathbf{q}=0]",
				"temp1 cB [T=T_0]"), features);
		assertEquals("300[K]", ht.feature("temp1").getString("T0"));
		// The interface's physical model: solids, which its default domain feature is of.
		assertEquals("cy", ht.prop("A").getString("B"));
		assertEquals(List.of("temperature", "heatflux", "radiativeintensity"), List.of(app.getFieldTags()));
		// The interface's own equations differ from solid1's: they have no time-derivative term
		// and write the divergence of q in parentheses.
		assertEquals(List.of("\\nabla\\cdot(\\mathbf{q})=Q", "\\mathbf{q}=-k\\nabla T"), List.of(app.getEquations(null).equationStrings()));
	}

	@Test
	void aThinShellIsInsulatedOnItsEdgesByDefault() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 3);
		Physics htsh = model.physics().create("htsh", "HeatTransferInThinShells", "geom1");
		List<String> features = new ArrayList<String>();
		for (String tag : htsh.feature().tags())
			features.add(tag + " " + ExternalUtil.<com.zentaria.model.dbimodel.physics.PhysicsFeature>getInternal(htsh.feature(tag)).getEdim());
		// In this 3D geometry, hc1 is on dimension 2 and ti1 is on dimension 1, the shell's edges.
		assertEquals(List.of("hc1 2", "ti1 1"), features);
	}
}
