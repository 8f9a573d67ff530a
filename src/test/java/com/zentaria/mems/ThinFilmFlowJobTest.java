/*
 * The first test adds a thin-film flow interface to a 3D model plus one extra boundary feature. It
 * reads each feature's tag, type and equation text through the internal ApplMode, then checks a
 * property, the pressure field's component and the interface's equations. The second test gives a
 * material piezoelectric data and creates a piezoelectric-devices interface. It checks that
 * interface's default features and fields, then adds features and reads settings from one of them.
 * The fill helper builds the long constant arrays the material needs.
 */
package com.zentaria.mems;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.MaterialModel;
import com.zentaria.model.Model;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A model made through the model API adds a MEMS thin-film flow interface (com.zentaria.mems, found through its creator's plug-in). */
class ThinFilmFlowJobTest {

	@Test
	void aThinFilmFlowInterfaceBringsItsFeaturesDependentVariableAndEquations() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 3);

		Physics tff = model.physics().create("tff", "ThinFilmFlow", "geom1");
		// This is a second feature of the same type as the default bdr1, so both produce identical
		// equation text.
		tff.create("bdr2", "c", 2).selection().all();

		ApplMode app = (ApplMode)ExternalUtil.<com.zentaria.model.dbimodel.physics.Physics>getInternal(tff).getApp();
		List<String> features = new ArrayList<String>();
		for (String tag : tff.feature().tags()) {
			ApplFeature feature = (ApplFeature)app.getFeature(tff.feature(tag).getType());
			features.add(tag + " " + tff.feature(tag).getType() + " " + List.of(feature.getFeatureEquations(null, null, app).equationStrings()));
		}
		// The three strings are shared between the expected feature list and the interface's
		// equations, so the two comparisons stay in step.
		String film = "\\frac{\\partial}{\\partial t}(\\rho h)+\\nabla_t\\cdot(\\rho h\\mathbf{v}_{av})=0";
		String velocity = "\\mathbf{v}_{av}=-\\frac{h^2}{12\\mu}\\nabla_tp_f";
		String border = "c [-\\mathbf{n}\\cdot(\\rho h\\mathbf{v}_{av})=0]";
		// Default features come first in tag order, then the one created above.
		assertEquals(List.of("ffp1 i [" + film + ", " + velocity + "]", "bdr1 " + border, "bdr2 " + border), features);
		assertEquals("A", tff.prop("h").getString("h"));
		assertArrayEquals(new String[] { "fy" }, tff.field("pressure").component());
		// The interface's equations are exactly the two equations of the ffp1 domain feature, in
		// the same order.
		assertEquals(List.of(film, velocity), List.of(app.getEquations(null).equationStrings()));
	}

	@Test
	void piezoelectricDevicesHaveTheFeaturesAndFieldsOfTheInterfacesTheyCouple() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model2");
		model.modelNode().create("comp1");
		model.geom().create("geom1", 3);
		model.geom("geom1").run();
		// A piezoelectric material's matrices (stress-charge form) and a diagonal permittivity are given.
		model.material().create("mat1").propertyGroup("def").set("relpermittivity", new String[] { "1", "2", "3" });
		MaterialModel stressCharge = model.material("mat1").propertyGroup().create("StressCharge", "StressCharge");
		// Each set returns the property group, which is why the calls chain; cE gets 36 copies and
		// eES gets 18.
		stressCharge.set("cE", fill(36, "1[GPa]")).set("eES", fill(18, "1[C/m^2]"));
		// Nine values with 1, 2 and 3 at positions 0, 4 and 8, the diagonal of a 3-by-3 matrix.
		stressCharge.set("epsilonrS", new String[] { "1", "0", "0", "0", "2", "0", "0", "0", "3" });
		assertEquals(List.of("1", "2", "3"), List.of(model.material("mat1").propertyGroup("def").getStringArray("relpermittivity")));
		// 36 values were stored for cE, but only 21 are read back; eES keeps all 18.
		assertEquals(List.of(21, 18), List.of(stressCharge.getStringArray("cE").length, stressCharge.getStringArray("eES").length));
		// Solid mechanics' and electrostatics' default features, and their displacement and electric potential.
		Physics pzd = model.physics().create("pzd", "PiezoelectricDevices", "geom1");
		// The four default features are expected in exactly this order.
		assertArrayEquals(new String[] { "lemm1", "ccn1", "free1", "zc1" }, pzd.feature().tags());
		assertArrayEquals(new String[] { "displacement", "electricpotential" }, pzd.field().tags());
		pzd.create("pc1", "w", 2).selection().all();
		// A piezoelectric material allows the charge, strain and field modes its default value settings add to
		// its own; the coupling's form (c) is its setting, the stress-charge form F by default.
		pzd.create("pzm1", "g", 3).selection().all();
		// The four settings are read into one list, so a single failure shows all of them.
		assertEquals(List.of("n", "v", "v", "F"), List.of(pzd.feature("pzm1").getString("ak"), pzd.feature("pzm1").getString("e"),
				pzd.feature("pzm1").getString("j"), pzd.feature("pzm1").getString("c")));
	}

	/**
	 * Returns a new array of n references to the same string. n = 0 gives an empty array, and a
	 * negative n throws NegativeArraySizeException.
	 */
	private static String[] fill(int n, String value) {
		String[] values = new String[n];
		Arrays.fill(values, value);
		return values;
	}
}
