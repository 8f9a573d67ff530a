package com.zentaria.sme;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.variables.VariableContainer;
import com.zentaria.applapi.variables.VariableData;
import com.zentaria.model.Model;
import com.zentaria.model.dbmodel.physics.PhysicsFeatureDb;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.util.exceptions.LicenseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A model made through the model API adds a solid mechanics interface (com.zentaria.sme, found through its creator's plug-in). */
class SolidMechanicsJobTest {

	@Test
	void aSolidMechanicsInterfaceBringsItsFeaturesDependentVariableAndEquations() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 3);

		Physics solid = model.physics().create("solid", "SolidMechanics", "geom1");
		solid.create("fix1", "FixedConstraint2", 2).selection().all();
		solid.feature("lemm1").set("E", "70e9[Pa]");

		ApplMode app = (ApplMode)ExternalUtil.<com.zentaria.model.dbimodel.physics.Physics>getInternal(solid).getApp();
		List<String> features = new ArrayList<String>();
		for (String tag : solid.feature().tags()) {
			ApplFeature feature = (ApplFeature)app.getFeature(solid.feature(tag).getType());
			features.add(tag + " " + solid.feature(tag).getType() + " " + List.of(feature.getFeatureEquations(null, null, app).equationStrings()));
		}
		String momentum = "0=\\nabla\\cdot\\left(\\mathbf{F}\\mathbf{S}\\right)^T+\\mathbf{F}_V";
		assertEquals(List.of("lemm1 bo [" + momentum + ", \\mathbf{S}=\\mathbf{C}:\\boldsymbol{\\varepsilon}_{el},\\quad\\mathbf{C}=\\mathbf{C}\\left(E,\\nu\\right), "
				+ "\\boldsymbol{\\varepsilon}=\\frac{1}{2}\\left(\\nabla\\mathbf{u}+\\nabla\\mathbf{u}^T\\right)]",
				"free1 aM [\\mathbf{S}\\mathbf{n}=\\mathbf{0}]", "fix1 FixedConstraint2 [\\mathbf{u}=\\mathbf{0}]"), features);
		assertEquals("70e9[Pa]", solid.feature("lemm1").getString("E"));
		assertArrayEquals(new String[] { "ux", "uy", "uz" }, solid.field("displacement").component());
		assertEquals(List.of(momentum), List.of(app.getEquations(null).equationStrings()));
	}

	@Test
	void aShellsPrescribedDisplacementAndABeamsFixedPinTakeTheirSettings() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.geom().create("geom1", 3);
		model.geom().create("geom2", 2);
		// The rotation's activation reads the shell's linear formulation (a setting of the interface).
		Physics shell = model.physics().create("shell", "Shell", "geom1");
		shell.create("pd1", "ap1", 1).selection().all();
		assertArrayEquals(new String[] { "bh", "gQ", "al", "af", "an", "cW", "b", "O", "ay", "am" }, shell.feature("pd1").properties());
		// The prescribed rotation (af) is active only while its direction (an), the linear formulation (H) and the shell
		// system (cW = j) all hold (or, in the nonlinear formulation, with the shell system).
		PhysicsFeatureDb pd1 = ExternalUtil.getInternal(shell.feature("pd1"));
		shell.feature("pd1").set("cW", "j");
		boolean withoutDirection = pd1.isActive("af", 0);
		shell.feature("pd1").set("an", new String[] { "1", "1", "1" });
		assertEquals(List.of(false, true), List.of(withoutDirection, pd1.isActive("af", 0)));
		// A prescribed rotation in 2D shows its out-of-plane component in its edit field.
		Physics beam = model.physics().create("beam", "Beam", "geom2");
		beam.create("pin1", "a", 0).selection().all();
		assertArrayEquals(new String[] { "bh", "a", "al", "j", "an", "ay" }, beam.feature("pin1").properties());
		// A fixed constraint's equation names the beam's displacement field, u2 (the shell's is u), not its component u2x.
		beam.create("fix1", "CONSTRAINT_ALL", 1).selection().all();
		ApplMode app = (ApplMode)ExternalUtil.<com.zentaria.model.dbimodel.physics.Physics>getInternal(beam).getApp();
		assertEquals(List.of("\\mathbf{u2} = \\mathbf{0}", "\\theta = 0"),
				List.of(((ApplFeature)app.getFeature("CONSTRAINT_ALL")).getFeatureEquations(null, null, app).equationStrings()));
	}

	@Test
	void aShellsStationaryStudyStopsAtItsLicenceWithItsNormalsAndLocalSystem() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 3);
		model.geom("geom1").create("r1", "Rectangle");
		model.geom("geom1").run();
		model.material().create("mat1").propertyGroup("def").set("density", "7850[kg/m^3]");
		Physics shell = model.physics().create("shell", "Shell", "geom1");
		shell.create("pd1", "ap1", 1).selection().set(1);
		shell.create("fl1", "ay", 2).selection().set(1);
		model.mesh().create("mesh1", "geom1");
		model.study().create("std1");
		model.study("std1").create("stat", "Stationary");
		// The study stops at the shell's licence (refused by the stand-in) after its physics compiled: its normals are a field
		// of three components; its local basis is a base vector system; its displacement and director rotation are vectors.
		assertThrows(LicenseException.class, () -> model.study("std1").run());
		List<String> components = new ArrayList<String>(List.of(shell.field("displacement").component()));
		components.addAll(List.of(shell.field("dimensionless_displacement").component()));
		assertEquals(List.of("ux", "uy", "uz", "arx", "ary", "arz"), components);
		assertEquals(List.of("VectorBase", "root.comp1.shell.jzx"),
				List.of(model.coordSystem("shell1").getType(), model.coordSystem("shell1").getStringMatrix("base")[2][0]));
		// The element of the edges' tangent takes the shell's four edges; the shear strain Q is made of the director's and
		// the rotation's gradients (b, c), not a copy of the membrane side's, with no quadratic term (c and the rotation) while
		// the shell's geometric nonlinearity is off.
		assertEquals(List.of(1, 2, 3, 4), Arrays.stream(model.elem("sme_shell_edge_tangent1").geomdim("f1").selection().entities(1)).boxed().toList());
		VariableData variables = (VariableData)ExternalUtil.<com.zentaria.model.dbimodel.Model>getInternal(model).physics().getVarData();
		assertEquals(List.of("(root.comp1.shell.bxx*root.comp1.shell.arx+root.comp1.shell.byx*root.comp1.shell.ary+root.comp1.shell.bzx*root.comp1.shell.arz+root.comp1.shell.cxx*root.comp1.shell.ax+root.comp1.shell.cyx*root.comp1.shell.ay+root.comp1.shell.czx*root.comp1.shell.az)*0.5"),
				((VariableContainer)variables.getScalarVariable("root.comp1.shell.Qx")).getExpressionStrings());
		// and its rotation vector is the small-angle one, the normal crossed with the rotation field
		assertEquals(List.of("root.comp1.shell.ay*root.comp1.shell.arz-(root.comp1.shell.az*root.comp1.shell.ary)"),
				((VariableContainer)variables.getScalarVariable("root.comp1.shell.gix")).getExpressionStrings());
	}

	@Test
	void aBeamsEdgeLoadSwitchesItsInputWithItsLoadType() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.geom().create("geom1", 2);
		Physics beam = model.physics().create("beam", "Beam", "geom1");
		beam.create("el1", "as", 1).selection().all();
		// The load type's option and the force per area's input share a name: the input's value takes the suffix.
		assertArrayEquals(new String[] { "bh", "br", "dh", "bp", "bre", "ay" }, beam.feature("el1").properties());
		PhysicsFeatureDb load = ExternalUtil.getInternal(beam.feature("el1"));
		assertEquals(List.of("aI", true, false), List.of(beam.feature("el1").getString("br"), load.isActive("bp", 0), load.isActive("bre", 0)));
		beam.feature("el1").set("br", "aK");
		assertEquals(List.of(false, true), List.of(load.isActive("bp", 0), load.isActive("bre", 0)));
	}

	@Test
	void aBeamsSectionAndEdgeLoadIn3DTakeTheirSettingsAndItsStudyStopsAtItsLicence() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.modelNode().create("comp1");
		model.geom().create("geom1", 3);
		model.geom("geom1").create("blk1", "Block");
		model.geom("geom1").run();
		Physics beam = model.physics().create("beam", "Beam", "geom1");
		// The section's type (d) and definition (i) are options of the names of its dimension d and the area (SolidDB.Var.i),
		// whose values take the suffix e.
		beam.create("cs1", "ad", 1).selection().all();
		beam.feature("cs1").set("ie", "1e-4[m^2]");
		assertEquals(List.of("l", "h", "0"), List.of(beam.feature("cs1").getString("d"), beam.feature("cs1").getString("i"),
				beam.feature("cs1").getString("de")));
		// The orientation terms (a 3x3 variable) are read as their values in a column.
		beam.create("el1", "as", 1).selection().all();
		beam.feature("el1").set("bp", new String[] { "0", "0", "1" });
		model.mesh().create("mesh1", "geom1");
		model.study().create("std1");
		model.study("std1").create("stat", "Stationary");
		assertEquals(List.of("Error_in_multiphysics_compilation", "License_error_for_X#Structural Mechanics"), assertThrows(LicenseException.class, () -> model.study("std1").run()).getMessages());
		// The section's variable maker ran in the study up to its licence: its area is the section's input.
		VariableData variables = (VariableData)ExternalUtil.<com.zentaria.model.dbimodel.Model>getInternal(model).physics().getVarData();
		assertEquals(List.of("1e-4[m^2]"), ((VariableContainer)variables.getScalarVariable("root.comp1.beam.i")).getExpressionStrings());
	}
}
