/*
 * Builds a standalone model with a 2D geometry and adds a coefficient form PDE interface. The test
 * checks the interface's default features and adds a Source on every domain. It reads each
 * feature's equations through the interface's internal application mode, then checks settings and
 * the dependent variable's name.
 */
package com.zentaria.mph;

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

/** A model made through the model API adds a coefficient form PDE (com.zentaria.mph, found through its creator's plug-in). */
class PdeInterfaceJobTest {

	@Test
	void aCoefficientFormPdeBringsItsFeaturesDependentVariableAndEquations() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 2);

		Physics c = model.physics().create("c", "CoefficientFormPDE", "geom1");
		// A new interface holds exactly these two features, in this order.
		assertEquals(List.of("cpde1", "zf1"), List.of(c.feature().tags()));
		// The source is created at dimension 2, the domains, and selects all of them.
		c.create("src1", "Source", 2).selection().all();
		c.feature("src1").set("f", "2*u");

		// The equations live on the internal application mode, reached through the internal
		// physics object.
		ApplMode app = (ApplMode)ExternalUtil.<com.zentaria.model.dbimodel.physics.Physics>getInternal(c).getApp();
		List<String> features = new ArrayList<String>();
		for (String tag : c.feature().tags()) {
			ApplFeature feature = (ApplFeature)app.getFeature(c.feature(tag).getType());
			// Each entry is "tag type [equations]", for example "src1 Source [f]". The equations
			// are requested with null for the first two arguments.
			features.add(tag + " " + c.feature(tag).getType() + " " + List.of(feature.getFeatureEquations(null, null, app).equationStrings()));
		}
		assertEquals(List.of(
				"cpde1 T [e_a\\frac{\\partial^2u}{\\partial t^2}+d_a\\frac{\\partial u}{\\partial t}+\\nabla\\cdot(-c\\nabla u-\\boldsymbol{\\alpha}u"
						+ "+\\boldsymbol{\\gamma})+\\boldsymbol{\\beta}\\cdot\\nabla u+au=f]",
				"zf1 I [-\\mathbf{n}\\cdot\\mathbf{\\Gamma} = 0]",
				"src1 Source [f]"), features);
		// The source's equation shows the symbol f, while its setting keeps the typed "2*u".
		assertEquals("2*u", c.feature("src1").getString("f"));
		assertEquals("1", c.feature("cpde1").getString("c"));
		// The dependent variable defaults to u.
		assertArrayEquals(new String[] { "u" }, c.field("dimensionless").component());
	}
}
