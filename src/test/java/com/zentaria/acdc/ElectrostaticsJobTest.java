/*
 * Tests that an Electrostatics interface created through the model API comes with its default
 * features, its dependent variable and its equations, and that its potential keeps the name V when
 * asked to take a component name already used by another interface. Each test starts the
 * standalone model layer and creates its own model with a fresh tag. The equations are read from
 * the internal application mode behind the API interface, one LaTeX string per equation.
 */
package com.zentaria.acdc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.Model;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A model made through the model API adds electrostatics (com.zentaria.acdc, found through its creator's plug-in). */
class ElectrostaticsJobTest {

	@Test
	void electrostaticsBringsItsFeaturesDependentVariableAndEquations() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 2);

		Physics es = model.physics().create("es", "Electrostatics", "geom1");
		// Dimension 1 on the 2D geometry selects boundaries, so the ground holds on every boundary
		// edge.
		es.create("gnd1", "Ground", 1).selection().all();

		ApplMode app = (ApplMode)ExternalUtil.<com.zentaria.model.dbimodel.physics.Physics>getInternal(es).getApp();
		List<String> features = new ArrayList<String>();
		for (String tag : es.feature().tags()) {
			ApplFeature feature = (ApplFeature)app.getFeature(es.feature(tag).getType());
			// Each entry reads "tag type [equations]", so the one string checks a feature's tag,
			// its type and its equation strings together.
			features.add(tag + " " + es.feature(tag).getType() + " " + List.of(feature.getFeatureEquations(null, null, app).equationStrings()));
		}
		// The two default features, ccn1 and zc1, come before the added gnd1 in tag order.
		assertEquals(List.of(
				"ccn1 i [\\nabla\\cdot\\mathbf{D}=\\rho_v, \\mathbf{E}=-\\nabla V, \\mathbf{D}=\\varepsilon_0\\varepsilon_r\\mathbf{E}]",
				"zc1 cH [-\\mathbf{n}\\cdot\\mathbf{D}=0]",
				"gnd1 Ground [V=0]"), features);
		assertArrayEquals(new String[] { "V" }, es.field("electricpotential").component());
		// The interface's own equations are only the first two of ccn1's three; the constitutive
		// relation for D is left out.
		assertEquals(List.of("\\nabla\\cdot\\mathbf{D}=\\rho_v", "\\mathbf{E}=-\\nabla V"), List.of(app.getEquations(null).equationStrings()));
	}

	@Test
	void aPotentialRefusedAnotherInterfacesComponentNameKeepsItsName() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model2");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 3);
		model.physics().create("solid", "SolidMechanics", "geom1");
		Physics es = model.physics().create("es", "Electrostatics", "geom1");
		// ux is a displacement component of the solid mechanics interface on the same geometry, so
		// the rename throws and both the field name and its component stay V.
		assertThrows(FlException.class, () -> es.field("electricpotential").field("ux"));
		assertEquals(List.of("V", "V"), List.of(es.field("electricpotential").field(), es.field("electricpotential").component()[0]));
	}
}
