/*
 * JUnit 5 tests that drive the model API the way a user's script does, each building its own model
 * and checking what comes back through saving, loading, solving, evaluating or export. Every test
 * that creates models first calls ModelUtil.initStandalone(false), either directly or through
 * meshedRectangle. Each model gets a distinct tag, so a model and the copy loaded back from its
 * file can exist side by side and be compared. Some tests reach past the public API through
 * ExternalUtil.getInternal to inspect the internal dbimodel objects behind a public node. Files go
 * into JUnit's per-test temporary folder.
 */
package com.zentaria.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.MultiphysicsAnalysisID;
import com.zentaria.model.applapi.PhysicalQuantityID;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.ModelEntityTag;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.simple.SimpleDesign;
import com.zentaria.model.simple.SimplePropFeature;
import com.zentaria.model.simple.SimpleUtil;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.MetaModelUtil.META_EVENT_INFO;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.compile.ClassRunner;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnitException;

import java.io.File;
import java.io.InvalidClassException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.emf.common.util.EList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The model job, as a user's file does it through the model API: a model is made (parameters and
 * variables, a geometry, a material, a mesh, a study), saved, loaded back, run through the solver's
 * stand-in, and its history exported as Java that compiles and makes the model again.
 */
class ModelJobTest {

	@Test
	void aModelIsBuiltSavedLoadedRunAndExportedAsJava(@TempDir Path dir) throws Exception {
		// Standalone initialisation has to come before ModelUtil.create, so each test makes this
		// call first and repeats it.
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.param().set("L", "2[m]");
		model.geom().create("geom1", 2);
		// The size is kept as the expressions "L" and "L/2", not as numbers, so the rectangle
		// measures 2 by 1 for as long as L stays 2[m].
		model.geom("geom1").create("r1", "Rectangle").set("size", new String[] { "L", "L/2" });
		model.geom("geom1").create("c1", "Circle").set("r", "L/8");
		// Running the sequence appends the "fin" feature, which the tag check after loading
		// expects after r1 and c1.
		model.geom("geom1").run();
		model.material().create("mat1").propertyGroup("def").set("density", "7850[kg/m^3]");
		model.mesh().create("mesh1", "geom1");
		model.mesh("mesh1").create("ftri1", "FreeTri");
		model.mesh("mesh1").run();
		model.study().create("std1");
		model.study("std1").create("stat", "Stationary");
		String mph = dir.resolve("m1.mph").toString();
		model.save(mph);

		// Loaded under a new tag, so the saved model and its loaded copy are both open at once.
		Model loaded = ModelUtil.load("Model2", mph);
		assertEquals("2[m]", loaded.param().get("L"));
		assertArrayEquals(new String[] { "r1", "c1", "fin" }, loaded.geom("geom1").feature().tags());
		// The size is read back as the strings that were set, which shows the file stores
		// expressions and not evaluated values.
		assertArrayEquals(new String[] { "L", "L/2" }, loaded.geom("geom1").feature("r1").getStringArray("size"));
		assertEquals("7850[kg/m^3]", loaded.material("mat1").propertyGroup("def").getString("density"));
		// Solving the study creates sol1 with the three solver features st1, v1 and s1, in that
		// order.
		loaded.study("std1").run();
		assertArrayEquals(new String[] { "st1", "v1", "s1" }, loaded.sol("sol1").feature().tags());
		assertFalse(loaded.sol("sol1").hasProblems());

		File java = dir.resolve("m1.java").toFile();
		// The "java" format writes the model's history as Java source named after the file, so the
		// class is m1.
		loaded.save(java.getPath(), "java");
		ClassRunner.compile(java);
		// The loader's parent is the test's class loader, so the Model type that m1 returns is the
		// same class as the test's, and the cast on the next line succeeds.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { dir.toUri().toURL() }, getClass().getClassLoader())) {
			// run is called as a static method, hence the null target; it returns the model that
			// the exported code rebuilds.
			Model again = (Model) loader.loadClass("m1").getMethod("run").invoke(null);
			assertEquals("2[m]", again.param().get("L"));
			// Replaying the exported history creates exactly one solution, sol1.
			assertArrayEquals(new String[] { "sol1" }, again.sol().tags());
		}
	}

	@Test
	void aSolvedModelLoadsBackWithItsSolution(@TempDir Path dir) throws Exception {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Solved1");
		// parameters in compound units are converted as the study is solved
		model.param().set("q0", "500[W/m^2]");
		// 2 W/(mm*K) is 2000 W/(m*K) in SI, the value that the global evaluations below rely on.
		model.param().set("k0", "2[W/(mm*K)]");
		model.geom().create("geom1", 2);
		model.geom("geom1").create("r1", "Rectangle");
		// a material's property is a variable of the compiled model, named in the material's scope by its group
		model.material().create("mat1").propertyGroup("def").set("thermalconductivity", "400[W/(m*K)]");
		model.mesh().create("mesh1", "geom1");
		model.study().create("std1");
		model.study("std1").create("stat", "Stationary");
		model.study("std1").run();
		// the run's save point is in the model's save point folder, which goes with the model once it is removed
		File savePoints = new File(ModelInternalUtil.getSavePointDir((com.zentaria.model.dbimodel.Model) ExternalUtil.getInternal(model)));
		assertTrue(new File(savePoints, "savepoint1/model.zip").isFile());
		String mph = dir.resolve("solved.mph").toString();
		model.save(mph);

		Model loaded = ModelUtil.load("Solved2", mph);
		assertTrue(loaded.sol("sol1").isInitialized());
		// Index 1 of getSize holds the number of stored solutions.
		assertEquals(1, loaded.sol("sol1").getSize()[1], "a stationary solve stores one solution");
		NumericalFeature gev = loaded.result().numerical().create("gev1", "EvalGlobal");
		gev.set("data", "dset1").set("expr", new String[] { "k0/q0*1[W/m^2]" });
		assertArrayEquals(new double[][] { { 4 } }, gev.getReal(), "2000 W/(m*K) over 500 W/m^2, the numbers of their SI units");
		gev.set("expr", new String[] { "k0/mat1.def.thermalconductivity" });
		assertArrayEquals(new double[][] { { 5 } }, gev.getReal(), "the material's 400 W/(m*K)");
		// the mesh's points too: x+y at points 1 (0, 0) and 3 (1, 0)
		NumericalFeature pev = loaded.result().numerical().create("pev1", "EvalPoint");
		pev.set("data", "dset1").set("expr", new String[] { "x+y" });
		// Points 1 and 3 of the default rectangle; x+y gives 0 at the first and 1 at the second,
		// one row for each selected point.
		pev.selection().set(1, 3);
		assertArrayEquals(new double[][] { { 0 }, { 1 } }, pev.getReal());
		// saved again without its solution being read, it keeps it
		loaded.save(mph);
		assertTrue(ModelUtil.load("Solved3", mph).sol("sol1").isInitialized());
		// Removes the first model by its tag, which takes its save point folder with it; the
		// loaded copies do not keep that folder alive.
		ModelUtil.remove("Solved1");
		assertFalse(savePoints.exists());
		// a path outside the recoveries folder (as a server's client may hand it) is not deleted
		ModelInternalUtil.deleteRecovery(dir.toString());
		// The temporary folder passed in is not the recoveries folder, so the saved file inside it
		// must still exist.
		assertTrue(new File(mph).isFile());
	}

	@Test
	void aSavePointsSolverSequencesStayWhileACopyOfTheSolutionSharesIt() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Shared1");
		model.geom().create("geom1", 2);
		model.geom("geom1").create("r1", "Rectangle");
		model.mesh().create("mesh1", "geom1");
		model.study().create("std1").create("stat", "Stationary");
		model.study("std1").run();
		// The internal model is needed to read a solution's save point and to reach the
		// reduced-model settings.
		com.zentaria.model.dbimodel.Model m = ExternalUtil.getInternal(model);
		String sp = m.sol("sol1").getSavePoint().getTag();
		// a reduced model's copy of a solver sequence for the save point, as a run makes it
		model.sol().create(sp + "_sol9");
		// Registering the copy as the reduced model's solver sequence for this save point is what
		// should protect it when sol1 is solved again.
		m.reduced().setSolverSequenceTags(new String[] { sp + "_sol9" });
		// sol2 shares the save point; sol1 solved again takes a new one
		model.sol("sol1").copySolution("sol2");
		model.study("std1").run();
		// Both facts are checked in one comparison: sol2 still points at the old save point, and
		// the reduced copy's solver sequence still exists after the re-run.
		assertEquals(List.of(sp, true), List.of(m.sol("sol2").getSavePoint().getTag(), List.of(model.sol().tags()).contains(sp + "_sol9")));
	}

	@Test
	void parametersEvaluateInSIAndTheirUnitFollowsTheDimension() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Param1");
		model.param().set("L", "2[m]");
		model.param().set("rho0", "7850[kg/m^3]");
		// 2*L with L = 2 m gives 4, the number of the SI value.
		assertEquals(4, model.param().evaluate("2*L"), 1e-12);
		// 7850 kg/m^3 over 1 g/cm^3, which is 1000 kg/m^3, gives 7.85.
		assertEquals(7.85, model.param().evaluate("rho0/1[g/cm^3]"), 1e-12);
		// a product's dimension is the sum of its factors', a quotient's their difference, a power's the multiple
		assertEquals("m^2", model.param().evaluateUnit("L*L/2"));
		// 2/L has dimension m^-1, so its square has m^-2.
		assertEquals("m^-2", model.param().evaluateUnit("(2/L)^2"));
		// A ratio of two masses is dimensionless and is reported as "1".
		assertEquals("1", model.param().evaluateUnit("1[g]/1[kg]"));
		assertEquals("1", model.param().evaluateUnit("rho0/1[g/cm^3]"));
		// a sum needs terms of one dimension
		assertThrows(UnitException.class, () -> model.param().evaluateUnit("L+1[s]"));
	}

	@Test
	void variablesMovedToAnotherFeatureKeepTheDefinitionsThereThatHaveNoNewDescription() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Move1");
		model.modelNode().create("comp1");
		Expr var1 = model.component("comp1").variable().create("var1");
		// var1 defines a = x and b = y, neither with a description.
		var1.set("a", "x").set("b", "y");
		Expr var2 = model.component("comp1").variable().create("var2");
		// The third argument is a's description in var2, which is what lets var2's own definition
		// of a survive the move.
		var2.set("a", "2*x", "Kept");
		// a, without a description, does not replace var2's a; b is new there
		var1.move(new String[] { "a", "b" }, "var2");
		// Both names leave var1, including a, even though var2 kept its own a.
		assertEquals(0, var1.varnames().length);
		assertEquals(List.of("2*x", "Kept", "y"), List.of(var2.get("a"), var2.descr("a"), var2.get("b")));
	}

	@Test
	void aUnitSystemIsNotMadeTwiceNorUnderABuiltInSystemsName() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Units1");
		model.unitSystem().create("us1");
		// SI is built in: a system of the model under its name would be hidden by it and dropped on load
		assertThrows(FlException.class, () -> model.unitSystem().create("SI"));
		// A second system with an existing tag is refused just as the built-in name is.
		assertThrows(FlException.class, () -> model.unitSystem().create("us1"));
		// The refused calls leave nothing behind: only us1 is listed.
		assertArrayEquals(new String[] { "us1" }, model.unitSystem().tags());
	}

	@Test
	void aDerivedUnitRefusesADefinitionOfAnotherDimensionAndKeepsItsOwn() {
		ModelUtil.initStandalone(false);
		// The derived unit is created with the dimension of length.
		Unit unit = ModelUtil.create("Units2").unitSystem().create("us1").derivedUnit().create("u1", PhysicalQuantityID.LENGTH.dimension());
		// One base symbol, m, with exponent 1 matches the length dimension.
		unit.definition(new String[] { "m" }, new int[] { 1 });
		// s to the first power is a time, so this definition is refused.
		assertThrows(FlException.class, () -> unit.definition(new String[] { "s" }, new int[] { 1 }));
		// After the refusal the unit still has its first definition, m.
		assertEquals("m", unit.symbol());
	}

	@Test
	void aTagOfAllValuesHasAValueRemoved() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Tags1");
		model.modelNode().create("comp1");
		com.zentaria.model.dbimodel.Expr var1 = ExternalUtil.getInternal(model.component("comp1").variable().create("var1"));
		// the studies the variables are in: std1, then all
		ModelEntityTag tag = var1.getStudy().set(new String[] { "std1" }).all();
		// Removing one study from an "all" tag leaves the tag with no value, as get returns null.
		tag.remove("std1");
		assertNull(tag.get());
	}

	@Test
	void aVariablesFlagsAreReadAndRemovedThroughItsEMFView() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Flags1");
		model.modelNode().create("comp1");
		com.zentaria.model.dbimodel.Expr var1 = ExternalUtil.getInternal(model.component("comp1").variable().create("var1"));
		// Two flags are added so the view's list can be read with more than one entry.
		var1.addFlag(com.zentaria.model.dbimodel.ModelEntity.Flags.NORETAG);
		var1.addFlag(com.zentaria.model.dbimodel.ModelEntity.Flags.NOREMOVE);
		// The EMF view exposes the internal entity's flags as a live EList of lowercase names.
		EList<String> flags = EmfView.view(var1, com.zentaria.model.internal.ModelEntity.class).getEntityFlags();
		// Copied before the removal below, because the view's list is live and the removal changes
		// it.
		List<String> read = List.copyOf(flags);
		// Removing through the view must clear the flag on the entity itself, which the assertion
		// checks with hasFlag.
		flags.remove("noremove");
		// The read list holds "noremove" and "norename" for the two flags added, and afterwards
		// NOREMOVE is no longer set on var1.
		assertEquals(List.of(List.of("noremove", "norename"), false), List.of(read, var1.hasFlag(com.zentaria.model.dbimodel.ModelEntity.Flags.NOREMOVE)));
	}

	@Test
	void aNodesDefaultLabelIsItsKeysWordsWithoutTheirSense() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Labels1");
		model.modelNode().create("comp1");
		// the keys Component[model] and Export[noun], of no string bundle
		assertEquals("Component 1", model.component("comp1").label());
		assertEquals("Export", model.result().export().label());
	}

	@Test
	void aRefusedExpressionLeavesAnExportsColumnsOfOneLengthAndABadIndexIsNotRemoved() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Refused1");
		ExportFeature data = model.result().export().create("data1", "Data");
		// Two expression columns, with unit and description columns of the same length.
		data.set("expr", new String[] { "T", "2*T" });
		// Writing an unbalanced expression at index 2 would add a third column; the refusal has to
		// leave all three arrays at two entries.
		assertThrows(FlException.class, () -> data.setIndex("expr", "sin(", 2));
		// Expressions are unchanged, and units and descriptions stay as two empty strings.
		assertEquals(List.of(List.of("T", "2*T"), List.of("", ""), List.of("", "")),
				Stream.of("expr", "unit", "descr").map(p -> List.of(data.getStringArray(p))).toList());
		FunctionFeature an = model.func().create("an1", "Analytic");
		an.set("args", new String[] { "x", "y" });
		// The function has only two arguments, so removing index 5 throws instead of being
		// ignored.
		assertThrows(IndexOutOfBoundsException.class, () -> an.remove("args", 5));
	}

	@Test
	void featuresOnBoundariesOfARectangleKeepTheirSelectionThroughSaveAndLoad(@TempDir Path dir) throws Exception {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Selected1");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 2);
		model.geom("geom1").create("r1", "Rectangle");
		model.geom("geom1").run();
		// A rectangle has four boundary edges, numbered 1 to 4.
		assertEquals(4, model.geom("geom1").getNBoundaries());
		Physics ht = model.physics().create("ht", "HeatTransfer", "geom1");
		// The feature is created on entity dimension 1, boundaries, and takes boundaries 1 and 3.
		ht.create("temp1", "cB", 1).selection().set(1, 3);
		// The explicit selection is bound to geom1 at dimension 1, so the numbers 1 and 3 below
		// refer to boundaries.
		model.component("comp1").selection().create("sel1", "Explicit").geom("geom1", 1);
		model.component("comp1").selection("sel1").set(1, 3);
		model.component("comp1").probe().create("bnd1", "Boundary").selection().set(1, 3);
		model.mesh().create("mesh1", "geom1");
		model.study().create("std1").create("stat", "Stationary");
		model.study("std1").run();
		String mph = dir.resolve("selected.mph").toString();
		model.save(mph);

		Model loaded = ModelUtil.load("Selected2", mph);
		// entities(1) reads each selection back at boundary level after loading.
		assertArrayEquals(new int[] { 1, 3 }, loaded.physics("ht").feature("temp1").selection().entities(1));
		assertArrayEquals(new int[] { 1, 3 }, loaded.component("comp1").selection("sel1").entities(1));
		assertArrayEquals(new int[] { 1, 3 }, loaded.component("comp1").probe("bnd1").selection().entities(1));
		// the probe's results keep their probe's tag: run again, it makes no others
		loaded.study("std1").run();
		// Re-running the loaded model leaves the same data set tags as the original, so the probe
		// reuses its own data set.
		assertArrayEquals(model.result().dataset().tags(), loaded.result().dataset().tags());
	}

	@Test
	void aSelectionOfAllVoidsSetAnewOnItsGeometryHoldsNoVoidsAnyMore() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Voids1");
		model.modelNode().create("comp1");
		model.modelNode("comp1").geom().create("geom1", 2);
		model.geom("geom1").create("r1", "Rectangle");
		model.geom("geom1").run();
		Selection sel = model.component("comp1").selection().create("sel1", "Explicit").geom("geom1", 2);
		// The selection is set to all voids of the geometry.
		sel.allVoids();
		// Binding the selection to the geometry again at dimension 2 resets it, and the voids
		// selection is dropped.
		sel.geom("geom1", 2);
		// An empty input list is the result after that reset.
		assertArrayEquals(new int[0], sel.inputEntities());
	}

	@Test
	void anAxisymmetricComponentsCoordinatesAreRAndZ() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Axisymmetric1");
		model.modelNode().create("comp1");
		model.geom().create("geom1", 2);
		// the component, made before its geometry, takes the names of an axisymmetric one: r, phi, z
		model.geom("geom1").axisymmetric(true);
		// Width 0.4 runs along r and height 0.1 along z.
		model.geom("geom1").create("r1", "Rectangle").set("size", new String[] { "0.4", "0.1" });
		model.mesh().create("mesh1", "geom1");
		model.study().create("std1").create("stat", "Stationary");
		model.study("std1").run();
		NumericalFeature pev = model.result().numerical().create("pev1", "EvalPoint");
		pev.set("data", "dset1").set("expr", new String[] { "r" });
		// Point 1 is at (0, 0) and point 3 at (0.4, 0), so r is 0 and then 0.4.
		pev.selection().set(1, 3);
		assertArrayEquals(new double[][] { { 0 }, { 0.4 } }, pev.getReal());
		pev.set("expr", new String[] { "z" });
		// Point 2 is at (0, 0.1), so z is 0 and then 0.1.
		pev.selection().set(1, 2);
		assertArrayEquals(new double[][] { { 0 }, { 0.1 } }, pev.getReal());
	}

	@Test
	void eachComponentsResultsAreEvaluatedOnItsOwnMeshAlsoOnceSavedAndLoaded(@TempDir Path dir) throws Exception {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("TwoComps1");
		// One row per component: widths 0.4 and 2 with the same height 0.1.
		String[][] sizes = { { "0.4", "0.1" }, { "2", "0.1" } };
		for (int c = 1; c <= 2; c++) {
			// Each component gets its own 2D geometry with a rectangle of its row's size.
			model.component().create("comp" + c, true).geom().create("geom" + c, 2).create("r1", "Rectangle").set("size", sizes[c - 1]);
			model.physics().create("ht" + c, "HeatTransfer", "geom" + c);
			model.component("comp" + c).mesh().create("mesh" + c);
		}
		// v exists only in comp1, so it is evaluated as comp1.v below.
		model.component("comp1").variable().create("var1").set("v", "x+100");
		model.study().create("std1").create("stat", "Stationary");
		model.study("std1").run();
		// A second data set points the same solution at geom2, so results can be evaluated on
		// comp2's mesh.
		model.result().dataset().create("dset2", "Solution").set("solution", "sol1").set("geom", "geom2");
		// the save point keeps each geometry under its own tag: each geometry and its objects keep their points
		for (int c = 1; c <= 2; c++) {
			double w = Double.parseDouble(sizes[c - 1][0]);
			// Row 0 of the coordinates holds the x values of the points in point order: 0, 0, then
			// the width twice.
			assertArrayEquals(new double[] { 0, 0, w, w }, model.geom("geom" + c).getVertexCoord()[0]);
			assertArrayEquals(new double[] { 0, 0, w, w }, model.geom("geom" + c).obj("fin").getVertexCoord()[0]);
		}
		String mph = dir.resolve("two.mph").toString();
		model.save(mph);
		// The same checks run on the original model and on the model loaded from its file.
		for (Model m : List.of(model, ModelUtil.load("TwoComps2", mph))) {
			// point 3 of each rectangle, (0.4, 0) and (2, 0), on each geometry's data set; comp1's v there
			List<Double> values = new java.util.ArrayList<Double>();
			for (String[] evaluation : new String[][] { { "dset1", "x" }, { "dset1", "comp1.v" }, { "dset2", "x" } }) {
				// Tags pev0 to pev2 come from the list's size, so each evaluation in a model gets
				// a fresh tag.
				NumericalFeature pev = m.result().numerical().create("pev" + values.size(), "EvalPoint");
				pev.set("data", evaluation[0]).set("expr", new String[] { evaluation[1] }).selection().set(3);
				values.add(pev.getReal()[0][0]);
			}
			// x at point 3 is 0.4 on geom1; v there is 0.4 + 100 = 100.4; on geom2 the same point
			// lies at x = 2.
			assertEquals(List.of(0.4, 100.4, 2.0), values);
		}
	}

	@Test
	void aNodesHandlersOfOnePriorityRunInTheOrderTheyWereAdded() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Handlers1");
		model.study().create("std1");
		com.zentaria.model.dbimodel.PrimitiveModelEntity study = ExternalUtil.getInternal(model.study("std1"));
		// four handlers of the user's priority on the study's comments: each runs after those added before it
		List<Integer> order = new java.util.ArrayList<Integer>();
		for (int i = 1; i <= 4; i++) {
			// A copy of the loop variable that the lambda can capture, since i itself changes.
			int n = i;
			// Each handler gets its own name, comments1 to comments4, and they all listen for a
			// permanent attribute change to entityComments on the study.
			study.getModel().metaUtil().getModelEventManager().addEventHandler(study, "comments" + n, IEventHandler.makeHandler(e -> order.add(n), null),
					NODE_EVENT_TYPES.ATTRIBUTE, META_EVENT_INFO.MODIFY_PERMANENT, false, "entityComments");
		}
		// Setting the comments fires the four handlers once each.
		model.study("std1").comments("Run");
		assertEquals(List.of(1, 2, 3, 4), order);
	}

	/** A model of a Rectangle 0.4 x 0.1 in comp1's geom1, meshed by mesh1. */
	private static Model meshedRectangle(String tag) {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create(tag);
		model.component().create("comp1", true).geom().create("geom1", 2).create("r1", "Rectangle").set("size", new String[] { "0.4", "0.1" });
		// The mesh sequence is created without features and run at once; the mesh tests below
		// expect only vertex elements from this.
		model.component("comp1").mesh().create("mesh1").run();
		return model;
	}

	@Test
	void aMeshOfPointsHasTheStatisticsOfItsVertexElements() {
		MeshSequence mesh = meshedRectangle("MeshStat1").mesh("mesh1");
		// a vertex element at each of the 4 points, no element of the domain: none to measure
		assertArrayEquals(new String[] { "vtx" }, mesh.getTypes());
		// Four vertex elements, and 0 from getNumElem without a type, since there are no domain
		// elements.
		assertEquals(List.of(4, 0), List.of(mesh.getNumElem("vtx"), mesh.getNumElem()));
		// With no domain elements, the minimum quality, volume, growth rate and maximum volume are
		// all 0.
		assertEquals(List.of(0.0, 0.0, 0.0, 0.0), List.of(mesh.getMinQuality(), mesh.getVolume(), mesh.getMaxGrowthRate(), mesh.stat().getMaxVolume()));
		// Measured on vertex elements alone, the minimum quality is 1.
		assertEquals(1.0, mesh.getMinQuality("vtx"));
	}

	@Test
	void aMeshsVerticesAndVertexElementsAreItsGeometrysPoints() {
		MeshSequence mesh = meshedRectangle("MeshVtx1").mesh("mesh1");
		assertEquals(4, mesh.getNumVertex());
		// Row 0 holds x and row 1 holds y, in point order (0,0), (0,0.1), (0.4,0), (0.4,0.1).
		assertArrayEquals(new double[][] { { 0, 0, 0.4, 0.4 }, { 0, 0.1, 0, 0.1 } }, mesh.getVertex());
		// each vertex element on its mesh vertex (from 0) and its point (from 1)
		assertArrayEquals(new int[][] { { 0 }, { 1 }, { 2 }, { 3 } }, mesh.getElem("vtx"));
		// The geometric points are numbered from 1, so the elements lie on points 1 to 4.
		assertArrayEquals(new int[] { 1, 2, 3, 4 }, mesh.getElemEntity("vtx"));
	}

	@Test
	void aSolversExtendedMeshInformationHasItsGeometrysMeshAndNoDegreesOfFreedom() {
		Model model = meshedRectangle("Xmesh1");
		model.physics().create("ht", "HeatTransfer", "geom1");
		model.study().create("std1").create("stat", "Stationary");
		model.study("std1").run();
		// The extended mesh data comes from the solver sequence's v1 feature.
		XmeshInfo info = model.sol("sol1").feature("v1").xmeshInfo();
		// no field computed: no degrees of freedom
		assertEquals(List.of(0, 0), List.of(info.nDofs(), info.fieldNames().length));
		// Only geom1 is listed, with the same vertex-only mesh that the mesh tests above check.
		assertArrayEquals(new String[] { "geom1" }, info.geoms());
		assertArrayEquals(new String[] { "vtx" }, info.meshTypes());
		assertArrayEquals(new double[][] { { 0, 0, 0.4, 0.4 }, { 0, 0.1, 0, 0.1 } }, info.nodes("geom1").coords());
		assertArrayEquals(new int[][] { { 0 }, { 1 }, { 2 }, { 3 } }, info.elements("vtx").nodes());
		// Asking for a geometry the information does not hold throws FlException.
		assertThrows(FlException.class, () -> info.nodes("geom2"));
	}

	@Test
	void aSolutionMadeByHandKeepsItsParameterNames() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("HandSol1");
		SolverSequence sol = model.sol().create("sol1");
		// One parameter name, while the next line sets two values for it.
		sol.setPNames(new String[] { "p" });
		sol.setPVals(new double[] { 1, 2 });
		// The names stay as they were set, after the values are set.
		assertArrayEquals(new String[] { "p" }, sol.getPNames());
	}

	@Test
	void aParameterFileSavedAndLoadedBackKeepsAllItsParameters(@TempDir Path dir) {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("ParamFile1");
		model.param().set("a", "1[m]");
		model.param().set("b", "2", "Radius \"inner\"");
		String file = dir.resolve("param.txt").toString();
		model.param().saveFile(file);
		Model loaded = ModelUtil.create("ParamFile2");
		loaded.param().loadFile(file);
		assertArrayEquals(new String[] { "a", "b" }, loaded.param().varnames());
		// The embedded quotes in the description survive being written to the file and read back.
		assertEquals("Radius \"inner\"", loaded.param().descr("b"));
	}

	@Test
	void aSerializedDesignLoadsAndAStreamOfAnotherClassIsRefusedUnread(@TempDir Path dir) throws Exception {
		SimpleDesign design = new SimpleDesign("design1");
		SimplePropFeature feature = (SimplePropFeature) design.physicsFeature().create("feat1", "Feature1");
		// Values of four kinds, a string array, an int, a double and a boolean, together with a
		// child feature, so the round trip covers each kind.
		feature.getSimplePropSet().set("expr", new String[] { "u", "v" }).set("n", 2).set("scale", 1.5).set("on", true);
		feature.getFeature().create("child1", "Child1");
		File file = dir.resolve("design.ser").toFile();
		// Writes the design to the file; the later call reuses the same file.
		SimpleUtil.serializeObject(file, false, null, design);
		// The design read back must be equal to the one written.
		assertEquals(design, SimpleUtil.deSerializeSimpleDesign(ModelFileLocation.fromPath(file.getPath()), false));
		// a stream of a date: its class is refused by the stream, not the date made and then found no design
		SimpleUtil.serializeObject(file, false, null, new Date());
		FlException refused = assertThrows(FlException.class, () -> SimpleUtil.deSerializeSimpleDesign(ModelFileLocation.fromPath(file.getPath()), false));
		// The refusal is wrapped in FlException, with InvalidClassException from the stream as its
		// cause.
		assertInstanceOf(InvalidClassException.class, refused.getCause());
	}

	@Test
	void theMappingStudyStepIsInTheSharedRegistryOfAnalysisTypes() {
		// Looking up the Mapping id in the shared map must give back the same constant, not merely
		// an equal one.
		assertSame(MultiphysicsAnalysisID.Mapping, AnalysisID.idToOperationID.get(MultiphysicsAnalysisID.Mapping.id()));
	}
}
