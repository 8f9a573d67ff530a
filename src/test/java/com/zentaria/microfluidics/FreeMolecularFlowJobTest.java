/*
 * Adds a free molecular flow interface to a 2D model and places a reservoir on every boundary. It
 * then reads each feature's tag, type and equation text through the internal ApplMode and checks
 * the setting values, the field tags and the interface's four equations.
 */
package com.zentaria.microfluidics;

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

/** A model made through the model API adds a free molecular flow (com.zentaria.microfluidics, found through its creator's plug-in). */
class FreeMolecularFlowJobTest {

	@Test
	void aFreeMolecularFlowBringsItsFeaturesDependentVariablesAndEquations() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 2);

		Physics fmf = model.physics().create("fmf", "FreeMolecularFlow", "geom1");
		// Dimension 1 is every boundary of the 2D geometry, and this feature's type is given by
		// its full name.
		fmf.create("res1", "Reservoir", 1).selection().all();
		fmf.feature("res1").set("p0", "0.1[Pa]");

		ApplMode app = (ApplMode)ExternalUtil.<com.zentaria.model.dbimodel.physics.Physics>getInternal(fmf).getApp();
		List<String> features = new ArrayList<String>();
		for (String tag : fmf.feature().tags()) {
			ApplFeature feature = (ApplFeature)app.getFeature(fmf.feature(tag).getType());
			features.add(tag + " " + fmf.feature(tag).getType() + " " + List.of(feature.getFeatureEquations(null, null, app).equationStrings()));
		}
		// The defaults fmf1 and wall1 come before the added res1.
		assertEquals(List.of(
				"fmf1 bg [m=\\frac{M_n}{N_A}, \\bar{v}=\\sqrt{\\frac{8k_BT}{\\pi m}}]",
				"wall1 ie [J=G]",
				"res1 Reservoir [J=\\frac{p_0}{\\sqrt{2\\pi mk_BT_0}}]"), features);
		assertEquals("0.1[Pa]", fmf.feature("res1").getString("p0"));
		// T was never set, so it reads back as its default.
		assertEquals("293.15[K]", fmf.feature("fmf1").getString("T"));
		assertEquals(List.of("particleflux", "numberdensity", "pressure"), List.of(app.getFieldTags()));
		// These interface equations do not repeat any feature's equation text.
		assertEquals(List.of("G=\\int_{S'}\\frac{J'\\cos\\theta\\cos\\theta'}{\\pi r^2}dS'+F_{amb}G_{amb}",
				"G_{amb}=\\frac{p_{amb}}{\\sqrt{2\\pi mk_BT_{amb}}}", "n=G\\sqrt{\\frac{2\\pi m}{k_BT}}", "p=nk_BT"),
				List.of(app.getEquations(null).equationStrings()));
	}
}
