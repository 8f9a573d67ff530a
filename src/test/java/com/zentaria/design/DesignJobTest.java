/*
 * Tests the physics builder: designs made with BuilderUtil become physics interfaces that models
 * can add. Five tests turn the builder preference on, saving the old value and restoring it in
 * finally. They make a design visible to models, as a preview through setAsPreviewModel or as a
 * development file, and then check the new interface's field components, equations, feature levels
 * or default values. The other tests stay in the design API, checking duplication, which child
 * nodes may be created where, and a function operation that copies an interpolation's file for
 * another model.
 */
package com.zentaria.design;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.design.operations.FunctionOperation;
import com.zentaria.model.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.util.BuilderAreaManager;
import com.zentaria.model.util.BuilderUtil;
import com.zentaria.model.util.DeploymentFactory;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/**
 * A design made in a design model (a physics interface with a dependent variable, an equation and
 * a domain feature) becomes, as the builder's preview, a physics interface that a model adds; so
 * does a design saved to one of the builder's development files. A design compiles through the
 * passes of a deployment (an archive's compilation) up to its encrypted save. A design's boundary feature goes on
 * boundaries and its user input is its parameter; a user input's custom size of one part, such as
 * "4", is a column. A design's node duplicates with the
 * features below it. A design's features get the properties of the features they are in.
 * A design's component takes functions; an interpolation of a model read from an archive, added
 * through a function's operation, reads its own file each time.
 */
class DesignJobTest {

	@Test
	void designBecomesAPhysicsInterfaceThatAModelAdds() {
		ModelUtil.initStandalone(false);
		// The earlier value of the builder preference is kept so the finally block can restore it
		// and the setting does not carry into other tests.
		boolean useBuilder = Preferences.getInstance().getBooleanPreference(BuilderAreaManager.prefUseBuilder);
		Preferences.getInstance().setBooleanPreference(BuilderAreaManager.prefUseBuilder, true);
		try {
			Model model = ModelUtil.create("Model1");
			model.modelNode().create("comp1");
			model.modelNode("comp1").geom().create("geom1", 2);
			model.geom("geom1").create("r1", "Rectangle");
			model.geom("geom1").run();

			Design design = BuilderUtil.createDesign("design1");
			PropFeature phys = design.physicsInterface().create("phys1", "PhysicsInterface").set("type", "TestPhysics");
			phys.getFeature().create("fvar1", "FieldVariable").set("name", "u");
			phys.getFeature().create("eqd1", "EquationDisplay").set("equationString", "\\nabla\\cdot(-\\nabla u)=f");
			// domainLevel limits feat1 to domains, so it is created below at entity dimension 2.
			PropFeature feat = phys.getFeature().create("feat1", "PhysicsFeature").set("type", "TestFeature").set("domainLevel", new String[] {"domain"});
			feat.getFeature().create("weak1", "WeakEquation");
			feat.getFeature().create("eqd2", "EquationDisplay").set("equationString", "-\\nabla^2u=1");
			// A feature is on boundaries unless its levels say otherwise; its user input is its parameter.
			PropFeature flux = phys.getFeature().create("feat2", "PhysicsFeature").set("type", "TestFlux");
			flux.getFeature().create("ui1", "UserInput").set("name", "qm");
			// The preview makes TestPhysics known to models, so it has to come before
			// model.physics().create with that type.
			design.setAsPreviewModel(new String[] {"TestPhysics"});

			Physics tp = model.physics().create("tp", "TestPhysics", "geom1");
			tp.create("tf1", "TestFeature", 2).selection().all();
			// flux1 is made at dimension 1 on entities 1 and 2; its user input qm is a property
			// that returns the string with its unit as given.
			tp.create("flux1", "TestFlux", 1).selection().set(1, 2);
			tp.feature("flux1").set("qm", "3[W/m^2]");
			assertEquals("3[W/m^2]", tp.feature("flux1").getString("qm"));
			// feat2 sets no level, so TestFlux goes only on boundaries and creating it at
			// dimension 2 throws.
			assertThrows(FlException.class, () -> tp.create("flux2", "TestFlux", 2));

			ApplMode app = (ApplMode)ExternalUtil.<com.zentaria.model.dbimodel.physics.Physics>getInternal(tp).getApp();
			// The interface's first field has the one component u, the name of the design's field
			// variable.
			assertEquals(List.of("u"), List.of(tp.field(tp.field().tags()[0]).component()));
			assertEquals(List.of("\\nabla\\cdot(-\\nabla u)=f"), List.of(app.getEquations(null).equationStrings()));
			// Passing the internal tf1 as the feature instance gives the equation of feat1's own
			// equation display, not the interface's.
			com.zentaria.model.internal.physics.PhysicsFeature tf1 = EmfView.view(ExternalUtil.getInternal(tp.feature("tf1")),
					com.zentaria.model.internal.physics.PhysicsFeature.class);
			assertEquals(List.of("-\\nabla^2u=1"), List.of(((ApplFeature)app.getFeature("TestFeature")).getFeatureEquations(null, tf1, app).equationStrings()));
		} finally {
			Preferences.getInstance().setBooleanPreference(BuilderAreaManager.prefUseBuilder, useBuilder);
		}
	}

	@Test
	void designCompilesThroughTheDeploymentsPassesUpToItsEncryptedSave() throws Exception {
		ModelUtil.initStandalone(false);
		boolean useBuilder = Preferences.getInstance().getBooleanPreference(BuilderAreaManager.prefUseBuilder);
		Preferences.getInstance().setBooleanPreference(BuilderAreaManager.prefUseBuilder, true);
		try {
			Design design = BuilderUtil.createDesign("design2");
			PropFeature phys = design.physicsInterface().create("phys1", "PhysicsInterface").set("type", "CompiledPhysics");
			phys.getFeature().create("fvar1", "FieldVariable").set("name", "w");
			PropFeature feat = phys.getFeature().create("feat1", "PhysicsFeature").set("type", "CompiledFeature");
			feat.getFeature().create("weak1", "WeakEquation");
			feat.getFeature().create("ui1", "UserInput").set("name", "qm");
			File archive = Files.createTempDirectory("designarchive").toFile();
			// The design is saved into the archive's subfolder named by
			// DeploymentFactory.Path.MPHDEVSRC, which mkdir creates first.
			File sources = new File(archive, DeploymentFactory.Path.MPHDEVSRC.getName());
			sources.mkdir();
			BuilderUtil.saveDesign(design, new File(sources, "compiled" + BuilderUtil.designExt).getAbsolutePath());
			// The resources, icons, text, imports, migration and plug-in passes run; then the
			// deployment saves the compiled design encrypted, which this program does not write.
			IllegalStateException refused = assertThrows(IllegalStateException.class,
					() -> DeploymentFactory.getInstance().compileArchive(archive.getAbsolutePath()));
			// The exact message ties the failure to the encrypted save; any other
			// IllegalStateException would fail here.
			assertEquals("Encrypted content cannot be read or written", refused.getMessage());
			// The manifest in META-INF shows the archive was written to before the refused step.
			assertTrue(new File(archive, "META-INF/MANIFEST.MF").exists());

			Model model = ModelUtil.create("Model2");
			model.modelNode().create("comp1");
			model.modelNode("comp1").geom().create("geom1", 2);
			// Creating Model2 drops any preview, so the preview is set after it and before the
			// physics is added.
			design.setAsPreviewModel(new String[] {"CompiledPhysics"});
			Physics cp = model.physics().create("cp", "CompiledPhysics", "geom1");
			assertEquals(List.of("w"), List.of(cp.field(cp.field().tags()[0]).component()));
		} finally {
			Preferences.getInstance().setBooleanPreference(BuilderAreaManager.prefUseBuilder, useBuilder);
		}
	}

	@Test
	void designOfTheBuildersDevelopmentFilesIsAPhysicsInterfaceThatAModelAdds() throws Exception {
		ModelUtil.initStandalone(false);
		boolean useBuilder = Preferences.getInstance().getBooleanPreference(BuilderAreaManager.prefUseBuilder);
		Preferences.getInstance().setBooleanPreference(BuilderAreaManager.prefUseBuilder, true);
		Design design = BuilderUtil.createDesign("design3");
		design.physicsInterface().create("phys1", "PhysicsInterface").set("type", "DevPhysics")
				.getFeature().create("fvar1", "FieldVariable").set("name", "v");
		String file = new File(Files.createTempDirectory("designdev").toFile(), "dev" + BuilderUtil.designExt).getAbsolutePath();
		BuilderUtil.saveDesign(design, file);
		// The saved file, registered as a development file, lets the model find DevPhysics with no
		// preview at all; finally removes it again.
		BuilderAreaManager.getInstance().addDevelopmentFile(file);
		try {
			Model model = ModelUtil.create("Model3");
			model.modelNode().create("comp1");
			model.modelNode("comp1").geom().create("geom1", 2);
			Physics dp = model.physics().create("dp", "DevPhysics", "geom1");
			assertEquals(List.of("v"), List.of(dp.field(dp.field().tags()[0]).component()));
		} finally {
			BuilderAreaManager.getInstance().removeDevelopmentFile(file);
			Preferences.getInstance().setBooleanPreference(BuilderAreaManager.prefUseBuilder, useBuilder);
		}
	}

	@Test
	void aPreviewSetBeforeTheModelsGeometryIsAddedAndANewModelDropsIt() {
		ModelUtil.initStandalone(false);
		boolean useBuilder = Preferences.getInstance().getBooleanPreference(BuilderAreaManager.prefUseBuilder);
		Preferences.getInstance().setBooleanPreference(BuilderAreaManager.prefUseBuilder, true);
		try {
			Model model = ModelUtil.create("Model6");
			model.modelNode().create("comp1");
			Design design = BuilderUtil.createDesign("design6");
			design.physicsInterface().create("phys1", "PhysicsInterface").set("type", "PrePhysics")
					.getFeature().create("fvar1", "FieldVariable").set("name", "q");
			// The preview is set while comp1 still has no geometry; the geometry made afterwards
			// does not stop the interface from being added.
			design.setAsPreviewModel(new String[] {"PrePhysics"});
			model.modelNode("comp1").geom().create("geom1", 2);
			Physics pp = model.physics().create("pp", "PrePhysics", "geom1");
			assertEquals(List.of("q"), List.of(pp.field(pp.field().tags()[0]).component()));
			// Making a model drops the builder's preview (ModelManager.create).
			Model other = ModelUtil.create("Model7");
			other.modelNode().create("comp1");
			other.modelNode("comp1").geom().create("geom1", 2);
			// Model7 was created after the preview, so PrePhysics is unknown there and create
			// throws with a message starting Unknown_physics_interface.
			FlException unknown = assertThrows(FlException.class, () -> other.physics().create("pp", "PrePhysics", "geom1"));
			assertTrue(unknown.getMessage().startsWith("Unknown_physics_interface"));
		} finally {
			Preferences.getInstance().setBooleanPreference(BuilderAreaManager.prefUseBuilder, useBuilder);
		}
	}

	@Test
	void aUserInputOfACustomSizeWithOnePartIsAColumnOfThatLength() {
		ModelUtil.initStandalone(false);
		boolean useBuilder = Preferences.getInstance().getBooleanPreference(BuilderAreaManager.prefUseBuilder);
		Preferences.getInstance().setBooleanPreference(BuilderAreaManager.prefUseBuilder, true);
		try {
			Model model = ModelUtil.create("Model8");
			model.modelNode().create("comp1");
			model.modelNode("comp1").geom().create("geom1", 2);
			Design design = BuilderUtil.createDesign("design8");
			PropFeature phys = design.physicsInterface().create("phys1", "PhysicsInterface").set("type", "ColumnPhysics");
			phys.getFeature().create("fvar1", "FieldVariable").set("name", "c");
			PropFeature feat = phys.getFeature().create("feat1", "PhysicsFeature").set("type", "ColumnFeature").set("domainLevel", new String[] {"domain"});
			// The custom size "4" has one part: a column of 4 (4x1), its defaults 0.
			feat.getFeature().create("ui1", "UserInput").set("name", "k").set("size", "custom").set("customSize", "4");
			design.setAsPreviewModel(new String[] {"ColumnPhysics"});

			Physics cp = model.physics().create("cp", "ColumnPhysics", "geom1");
			// cf1 gets no selection; reading k gives its four defaults as strings.
			cp.create("cf1", "ColumnFeature", 2);
			assertEquals(List.of("0", "0", "0", "0"), List.of(cp.feature("cf1").getStringArray("k")));
		} finally {
			Preferences.getInstance().setBooleanPreference(BuilderAreaManager.prefUseBuilder, useBuilder);
		}
	}

	@Test
	void designsNodeDuplicatesWithItsFeatures() {
		ModelUtil.initStandalone(false);
		Design design = BuilderUtil.createDesign("design4");
		design.physicsInterface().create("phys1", "PhysicsInterface").set("type", "DupPhysics").getFeature().create("fvar1", "FieldVariable");
		// duplicate takes the new tag first and the source tag second; the copy keeps phys1's type
		// and the tags of its children.
		PropFeature dup = design.physicsInterface().duplicate("phys2", "phys1");
		assertEquals("DupPhysics", dup.getString("type"));
		assertEquals(List.of("fvar1"), List.of(dup.getFeature().tags()));
	}

	@Test
	void designsFeaturesGetThePropertiesOfWhereTheyAre() {
		ModelUtil.initStandalone(false);
		Design design = BuilderUtil.createDesign("design5");
		PropFeature phys = design.physicsInterface().create("phys1", "PhysicsInterface");
		PropFeature feat = phys.getFeature().create("feat1", "PhysicsFeature");
		// Constraints are made under a top-level physics feature, under feat1 and under a periodic
		// feature, along with other node types; the test passes only if every create returns
		// normally, and only the last is checked for a property.
		design.physicsFeature().create("feat2", "PhysicsFeature").getFeature().create("cons3", "Constraint");
		design.materialGroup().create("pq1", "PhysicalQuantity");
		feat.getFeature().create("cons1", "Constraint");
		feat.getFeature().create("uc1", "UseCondition");
		feat.getFeature().create("ig1", "InputGroup");
		feat.getFeature().create("ui1", "UserInput");
		phys.getFeature().create("pd1", "PostDefault").getFeature().create("pg1", "PlotGroup2D");
		assertTrue(phys.getFeature().create("pc1", "PeriodicFeature").getFeature().create("cons2", "Constraint").hasProperty("constraintType"));
	}

	@Test
	void aDesignsComponentTakesFunctions() {
		ModelUtil.initStandalone(false);
		Design design = BuilderUtil.createDesign("design9");
		PropFeature mak = design.physicsMaker().create("mak1", "PhysicsMaker");
		// An interpolation and an analytic function both go under a physics maker; tags() keeps
		// their creation order.
		mak.getFeature().create("int1", "Interpolation");
		mak.getFeature().create("an1", "Analytic");
		assertEquals(List.of("int1", "an1"), List.of(mak.getFeature().tags()));
	}

	@Test
	void anInterpolationOfAnArchivedModelAddedAgainReadsItsNewFile() throws Exception {
		ModelUtil.initStandalone(false);
		File jar = new File(Files.createTempDirectory("designfunc").toFile(), "model10.jar");
		// The jar holds a.txt and b.txt, each containing "1 " plus its own name, so the text read
		// later tells which entry was copied.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
			for (String name : new String[] {"a.txt", "b.txt"}) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(("1 " + name).getBytes("UTF-8"));
			}
		}
		Design design = BuilderUtil.createDesign("design10");
		// The operation of the design's interpolation int1 serves only to add function features to
		// another model.
		FunctionOperation op = (FunctionOperation)EmfView.view(design.physicsMaker().create("mak1", "PhysicsMaker").getFeature()
				.create("int1", "Interpolation"), com.zentaria.model.internal.PropFeature.class).getOperation();
		// The interpolation's file, relative to a model read from an archive, is an entry of the archive.
		Model source = ModelUtil.create("Model10");
		// The URI names model10.mph inside the jar written above.
		ExternalUtil.<com.zentaria.model.dbimodel.Model>getInternal(source).setUri(ModelFileLocation.parse("jar:" + jar.toURI() + "!/model10.mph"));
		Model model = ModelUtil.create("Model11");
		List<String> read = new ArrayList<String>();
		for (String name : new String[] {"a.txt", "b.txt"}) {
			// Source functions are tagged int0 and int1 by the list's size, and each names one
			// entry.
			com.zentaria.model.internal.PropFeature src = EmfView.view(ExternalUtil.getInternal(source.func().create("int" + read.size(), "Interpolation")
					.set("filename", name)), com.zentaria.model.internal.PropFeature.class);
			// addFunctionFeature adds a function built from src to Model11's function list and
			// returns it; its filename is a path that Files.readString can open.
			String copy = op.addFunctionFeature(EmfView.view(ExternalUtil.getInternal(model), com.zentaria.model.internal.Model.class).func(), src)
					.getString("filename");
			read.add(Files.readString(new File(copy).toPath()));
		}
		// Different text on each pass shows the second add read b.txt rather than the file from
		// the first.
		assertEquals(List.of("1 a.txt", "1 b.txt"), read);
	}
}
