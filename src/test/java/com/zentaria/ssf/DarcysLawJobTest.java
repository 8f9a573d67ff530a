/*
 * Builds a two-dimensional component through the model API, adds a Darcy's law interface to it and
 * checks what that interface contributes. The checks cover the equations each of its features
 * shows, its single pressure field, the interface's own equation strings, the material parameters
 * marked as used, and the weak expressions the pressure equation writes for a porous feature. Each
 * test starts its own standalone session and model, so no state passes between tests. Internal
 * objects are reached through ExternalUtil.getInternal and cast to the application-layer types
 * that expose equations.
 */
package com.zentaria.ssf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.Model;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.matlib.MaterialUtil;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.ssf.shared.PressureEquation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A model made through the model API adds Darcy's law (com.zentaria.ssf, found through its creator's plug-in). */
class DarcysLawJobTest {

	@Test
	void darcysLawBringsItsFeaturesDependentVariableAndEquations() {
		// Each test initialises the standalone session itself before creating a model, so the
		// tests do not depend on their order.
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 2);

		// the component's material gives a hydraulic and a thermal conductivity
		model.modelNode("comp1").material().create("mat1").propertyGroup("def").set("hydraulicconductivity", "3e-4[m/s]");
		model.material("mat1").propertyGroup("def").set("thermalconductivity", "400[W/(m*K)]");
		Physics dl = model.physics().create("dl", "DarcysLaw", "geom1");
		// A second fluid-and-matrix feature of type ar on every domain, fmp2, joins the defaults
		// fmp1 and nflow1, giving three features.
		dl.create("fmp2", "ar", 2).selection().all();

		ApplMode app = (ApplMode)ExternalUtil.<com.zentaria.model.dbimodel.physics.Physics>getInternal(dl).getApp();
		List<String> features = new ArrayList<String>();
		// Tags come in creation order, so the expected list runs fmp1, nflow1, fmp2; each
		// feature's type is looked up in the application mode and its equation set is built with
		// null arguments.
		for (String tag : dl.feature().tags()) {
			EquationSet equations = ((ApplFeature)app.getFeature(dl.feature(tag).getType())).getFeatureEquations(null, null, app);
			features.add(tag + " " + dl.feature(tag).getType() + " " + List.of(equations.equationStrings()));
		}
		String balance = "\\frac{\\partial}{\\partial t}(\\varepsilon_p\\rho)+\\nabla\\cdot(\\rho\\mathbf{u})=Q_m";
		String darcy = "\\mathbf{u}=-\\frac{\\kappa}{\\mu}(\\nabla p+\\rho g\\nabla D)";
		// Both fluid-and-matrix features share the mass balance and the velocity relation, while
		// the no-flow boundary feature has only the zero normal-flux condition.
		assertEquals(List.of("fmp1 ar " + List.of(balance, darcy), "nflow1 eh [-\\mathbf{n}\\cdot\\rho\\mathbf{u}=0]",
				"fmp2 ar " + List.of(balance, darcy)), features);
		assertEquals(List.of("pressure"), List.of(app.getFieldTags()));
		// The pressure field's dependent variable, named by TransportDB.Var.er as the interface's factory builds it.
		assertEquals(List.of("er"), List.of(dl.field("pressure").component()));
		assertEquals(List.of("\\rho\\frac{\\partial\\mathbf{u}}{\\partial t}+\\rho(\\mathbf{u}\\cdot\\nabla)\\mathbf{u}=\\nabla\\cdot[-p\\mathbf{I}+\\mu(\\nabla\\mathbf{u}+(\\nabla\\mathbf{u})^T)]+\\mathbf{F}",
				"\\rho\\nabla\\cdot\\mathbf{u}=0"), List.of(app.getEquations(null).equationStrings()));
		// its contents table marks as used the hydraulic conductivity, which the fluid and matrix properties request
		com.zentaria.model.dbimodel.Material mat = ExternalUtil.getInternal(model.material("mat1"));
		// The used quantities are updated before the table is read; the expected table has one
		// row, so the thermal conductivity, set but not requested, is absent, and each row is cut
		// down to its name and value columns.
		MaterialUtil.updateUsedPQ(mat);
		assertEquals(List.of(List.of("Hydraulicconductivity", "3e-4[m/s]")), Arrays.stream(mat.definedAndUsedParameters()).map(row -> List.of(row[0], row[2])).toList());
	}

	@Test
	void aPorousMediumsPressureEquationIsOneWeakTermTestedWithThePressure() {
		// Here the pressure equation is called directly rather than through a study: an Appl2Model
		// built on the internal model and physics node collects what defineEquations writes.
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 2);
		Physics dl = model.physics().create("dl", "DarcysLaw", "geom1");
		dl.create("porous1", "POROUS_TRANSPORT", 2).selection().all();
		com.zentaria.model.dbimodel.physics.Physics node = ExternalUtil.getInternal(dl);
		Appl2Model appl2Model = new Appl2Model(ExternalUtil.getInternal(model), null, node);
		new PressureEquation().defineEquations(appl2Model, (ApplMode)node.getApp(),
				EmfView.view(ExternalUtil.getInternal(dl.feature("porous1")), com.zentaria.model.internal.physics.PhysicsFeature.class));
		// the gradient term is tested with the pressure's test gradient, the storage-like term with its test function
		String[] weak = appl2Model.getWeakContributions().get(0).getExpressions();
		// Exactly one weak expression is expected, containing the test of the gradient component
		// erx and ending with the test function of er.
		assertEquals(List.of(1, true, true), List.of(weak.length, weak[0].contains("*(test(root.comp1.dl.erx))"), weak[0].endsWith("*(test(root.comp1.dl.er))")));
	}
}
