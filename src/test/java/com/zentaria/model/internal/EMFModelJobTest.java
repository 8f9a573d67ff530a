package com.zentaria.model.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zentaria.model.applapi.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.selections.ISelectionFilter.DomainStatus;
import com.zentaria.model.selections.ISelectionFilter.DomainStatusInfo;
import com.zentaria.model.selections.SelectionFilterAdapter;
import com.zentaria.model.util.DeformedConfigUtil;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.model.util.saveload.emfmigration.EMFHistoryReplay;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.PluginUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A model of the older EMF layer, as the desktops make, open and save one: in a client process (whose
 * client manager the model plug-in starts), a new model gets a 3D geometry with a block, a work plane
 * holding a rectangle and an extrusion, and a parameter; its study computes, computes again after its
 * solver sequence is removed, a frequency-domain study computes, and the model is saved to an MPH file, loaded back with its nodes and computed,
 * and saved again and loaded back computes again.
 * A study whose sequence stores its stationary solution for a time-dependent step computes again; one whose
 * time-dependent solution is stored for a stationary step, computed after a failed Compute, has a data set per solution
 * and its times on the stored one's. A table stored in model and on file has its rows written to its file, also
 * after an evaluation that could not write it (no file name), and its headers once renamed.
 * A global evaluation on an eigenfrequency study's data set, evaluated again once the study is solved again with fewer
 * eigenvalues, gives a row per new eigenvalue. A block's domain is measured (Geometry > Measure): its volume and the
 * area of its boundary. A study's sweep job with a probe makes its default plots and computes again once the model is
 * saved and loaded back, and another study computed after it makes its default plots once; a study whose sweep of the
 * geometry's parameter ran as a job, computed with its sweep switched off, drops the job and computes at the parameter's
 * value, and removed, its job goes from the db model that follows too, whose next study's sweep of the same tag takes its job's settings; the application builder's
 * model, which follows the model's, has the data sets and plot groups that the runs made, and follows a model of two
 * studies opened again with the plot groups of each on its data set, and those of the functions plotted after them on theirs.
 * The builder's model follows a study computed with a point probe with the probe's results, before the study's
 * default plots, and the derived values made after them. A model whose history is compacted keeps its function's arguments. A solved model opened again (File > Open) evaluates
 * at its mesh's points with no Compute, and one opened again builds a rectangle's width at the value of a parameter set anew, and typed as an expression at its value. A rectangle whose settings change (its size, its base twice) is built and computed
 * at its new points, beside a second rectangle's, and one set back to the settings it is built with needs no build; one of a
 * name not defined is not built, built again with another error reports that one, and set right builds with no error left.
 * A frame made the mesh frame by its lower-case meshframe is the mesh frame, as ismeshframe says; a geometry's points and
 * domains have their linear flags.
 * A field named as another interface's is tied to it and takes its components. Fields so tied and parted again keep
 * their names when the history is compacted. A derived unit refuses a definition of another dimension and keeps its
 * own. A derived unit defined by an SI unit that its system lacks is written by it. A named selection is allowed the
 * main geometry only, not deformed geometries, and takes the domains of a 2D geometry, also again from the selection cache. A tag of all values has a value
 * removed with no error.
 */
class EMFModelJobTest {

	/** A new model of the desktop's (EMF) layer, with the program's plug-ins, as the desktop's process has them. */
	private static Model newModel() {
		System.setProperty("cs.client", "true");
		PluginUtil.initPlugins(false);
		return ModelInternalUtil.createLocalEMFModel();
	}

	@Test
	void aNewModelWithAGeometryAndAParameterIsSavedAndLoadedBack(@TempDir Path dir) throws Exception {
		Model model = newModel();
		model.geom().create("geom1", 3);
		model.param().set("L", "2[m]", "Length");
		model.geom("geom1").feature().create("blk1", "Block");
		((WorkPlaneFeature) model.geom("geom1").feature().create("wp1", "WorkPlane")).getSequence2D().feature().create("r1", "Rectangle");
		model.geom("geom1").feature().create("ext1", "Extrude");
		model.mesh().create("mesh1", "geom1");
		model.study().create("std1");
		model.study("std1").feature().create("stat", "Stationary");
		model.study("std1").run();
		// A failed compute removes the solver sequence it made: the dataset of its solution goes with it.
		model.sol().remove("sol1");
		assertArrayEquals(new String[0], model.result().dataset().tags());
		model.study("std1").run();
		// a store node removed takes the store sequence it made with it (so std2's is sol2)
		model.sol("sol1").feature().create("su9", "StoreSolution");
		model.sol("sol1").feature().remove("su9");
		// a frequency-domain study computes too
		model.study().create("std2");
		model.study("std2").feature().create("freq", "Frequency").set("plist", "100");
		model.study("std2").run();
		assertArrayEquals(new String[] { "sol1", "sol2" }, model.sol().tags());
		String file = dir.resolve("model.mph").toString();
		ModelInternalUtil.saveModel(model, file, false);

		Model loaded = ModelInternalUtil.loadEMFModel(file, "Model2");
		assertArrayEquals(new String[] { "geom1" }, loaded.geom().tags());
		assertEquals(3, loaded.geom("geom1").getSdim());
		assertArrayEquals(new String[] { "blk1", "wp1", "ext1", "fin" }, loaded.geom("geom1").feature().tags());
		assertArrayEquals(new String[] { "r1" }, ((WorkPlaneFeature) loaded.geom("geom1").feature("wp1")).getSequence2D().feature().tags());
		assertEquals("2[m]", loaded.param().get("L"));
		assertArrayEquals(PhysicalQuantityID.LENGTH.dimension(), loaded.getConverter().getDimension("L", 0));
		loaded.study("std1").run();
		assertArrayEquals(new String[] { "sol1", "sol2" }, loaded.sol().tags());
		// saved again and loaded back, it computes again
		loaded.save(file);
		ModelInternalUtil.loadEMFModel(file, "Model3").study("std1").run();
	}

	@Test
	void aSweepJobWithAProbeComputesAgainOnceSavedAndLoaded(@TempDir Path dir) throws Exception {
		Model model = newModel();
		// the application builder's model, which follows the model window's
		com.zentaria.model.dbimodel.Model builder = ExternalUtil.getInternal(ModelUtil.create(ModelUtil.uniquetag("Model")));
		List<RuntimeException> errors = new ArrayList<>();
		EMFHistoryReplay.follow(model, builder, errors::add);
		model.param().set("L", "0.2", "");
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle");
		model.physics().create("ht1", "HeatTransfer", "geom1");
		model.mesh().create("mesh1", "geom1");
		model.study().create("std1");
		model.study("std1").feature().create("stat", "Stationary");
		model.study("std1").run();
		model.study().create("std2");
		model.study("std2").feature().create("param", "Parametric").set("pname", new String[] { "L" })
				.set("plistarr", new String[] { "100[mm] 200[mm] 400[mm]" }).set("paramselect", "off");
		model.study("std2").feature().create("stat", "Stationary");
		model.probe().create("var1", "GlobalVariable").set("expr", "2*L");
		model.study("std2").run();
		// the probe's data set follows the study computed; std1's default plots are made once, not again on it; the job's
		// study makes its default plots; a table made before the run comes before the probe's new table
		model.result().table().create("tbl2", "Table");
		model.study("std1").run();
		List<String> groups = new ArrayList<>();
		for (String pg : model.result().getFeature().tags())
			groups.add(((PropFeature) model.result().getFeature().get(pg)).name());
		assertEquals(List.of("Temperature (ht1)", "Isothermal_contours (ht1)", "Probe Plot Group 3", "Temperature (ht1) 1", "Isothermal_contours (ht1) 1"), groups);
		// the builder's model has the data sets and plot groups that the runs made (the job's data set, the probe's), and
		// takes a plot group on the job's data set
		model.result().create("pg6", "PlotGroup1D").set("data", "dset4");
		assertEquals(List.of(List.of(model.result().dataset().tags()), List.of(model.result().getFeature().tags()), List.of(), "dset4"),
				List.of(List.of(builder.result().dataset().tags()), List.of(builder.result().tags()), errors, builder.result("pg6").getString("data")));
		String file = dir.resolve("sweep.mph").toString();
		ModelInternalUtil.saveModel(model, file, false);
		Model loaded = ModelInternalUtil.loadEMFModel(file, "Model3");
		// File > Open: a builder's model follows the opened model, with the table graph that std1's run added to the probe's
		// plot group for the probe's new table
		com.zentaria.model.dbimodel.Model opened = ExternalUtil.getInternal(ModelUtil.create(ModelUtil.uniquetag("Model")));
		EMFHistoryReplay.follow(loaded, opened, errors::add);
		assertEquals(List.of(List.of(), List.of("tblp1", "tblp2")), List.of(errors, List.of(opened.result("pg3").feature().tags())));
		loaded.study("std2").run();
		assertEquals(3, loaded.batch("p1").feature("so1").getStringArray("sol").length, "a stored solution per value");
	}

	@Test
	void aStudyWithAPointProbeIsFollowedWithItsProbesResults() {
		Model model = newModel();
		// the application builder's model, which follows the model window's
		com.zentaria.model.dbimodel.Model builder = ExternalUtil.getInternal(ModelUtil.create(ModelUtil.uniquetag("Model")));
		List<RuntimeException> errors = new ArrayList<>();
		EMFHistoryReplay.follow(model, builder, errors::add);
		model.modelNode().create("comp1");
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle");
		model.physics().create("ht1", "HeatTransfer", "geom1");
		model.mesh().create("mesh1", "geom1");
		PropFeature pdom = model.probe().create("pdom1", "DomainPoint");
		pdom.model("comp1");
		pdom.set("coords2", new String[] { "0.5", "0.25" });
		((PropFeature) pdom.getFeature().get("ppb1")).set("expr", "x+y");
		model.study().create("std1");
		model.study("std1").feature().create("stat", "Stationary");
		model.study("std1").run();
		// the probe's results (of its point expression ppb1) come before the study's default plots; a point evaluation made
		// after the probe's is edited in the builder's model too
		NumericalFeature pev = (NumericalFeature) model.result().numerical().create("pev1", "EvalPoint");
		pev.set("data", "dset1");
		pev.set("expr", new String[] { "x+y" });
		assertEquals(List.of(List.of(), List.of(model.result().numerical().tags()), List.of(model.result().getFeature().tags()), "PlotGroup1D", "x+y"),
				List.of(errors, List.of(builder.result().numerical().tags()), List.of(builder.result().tags()), builder.result("pg1").getType(),
						builder.result().numerical("pev1").getStringArray("expr")[0]));
	}

	@Test
	void aModelOfTwoStudiesOpenedAgainIsFollowedWithThePlotGroupsOfEach(@TempDir Path dir) throws Exception {
		Model model = newModel();
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle");
		model.physics().create("ht1", "HeatTransfer", "geom1");
		model.mesh().create("mesh1", "geom1");
		for (String std : new String[] { "std1", "std2" }) {
			model.study().create(std);
			model.study(std).feature().create("stat", "Stationary");
			model.study(std).run();
		}
		// after the runs, a piecewise and an analytic function each plotted (their settings' Plot): the opened model has their
		// grid data sets and plot groups at std1's run already
		((FunctionFeature) model.func().create("pw1", "Piecewise").set("funcname", "pw").set("pieces", new String[][] { { "0", "1", "x^2" } })).createPlot("pg5");
		((FunctionFeature) model.func().create("an1", "Analytic").set("funcname", "an")).createPlot("pg6");
		String file = dir.resolve("two.mph").toString();
		ModelInternalUtil.saveModel(model, file, false);
		// File > Open: the builder's model follows the opened model, whose history it replays at once (at std1's run the
		// opened model already has std2's plot groups, on std2's data set)
		Model loaded = ModelInternalUtil.loadEMFModel(file, "Model4");
		com.zentaria.model.dbimodel.Model builder = ExternalUtil.getInternal(ModelUtil.create(ModelUtil.uniquetag("Model")));
		List<RuntimeException> errors = new ArrayList<>();
		EMFHistoryReplay.follow(loaded, builder, errors::add);
		List<String> data = new ArrayList<>();
		for (String pg : builder.result().tags())
			data.add(pg + " " + builder.result(pg).getString("data"));
		assertEquals(List.of(List.of(), List.of("pg1 dset1", "pg2 dset1", "pg3 dset2", "pg4 dset2", "pg5 grid1", "pg6 grid2"), "[[0, 1, x^2]]"),
				List.of(errors, data, Arrays.deepToString(builder.func("pw1").getStringMatrix("pieces"))));
	}

	/** The model's geometry geom1 meshed and solved by a stationary study, and a point evaluation pev1 of the expression at the points of its data set. */
	private static NumericalFeature solvedPointEvaluation(Model model, String expression, int... points) {
		model.mesh().create("mesh1", "geom1");
		model.study().create("std1");
		model.study("std1").feature().create("stat", "Stationary");
		model.study("std1").run();
		NumericalFeature pev = (NumericalFeature) model.result().numerical().create("pev1", "EvalPoint");
		pev.set("data", "dset1");
		((SelectionEntity) pev).selection().set(points);
		pev.set("expr", new String[] { expression });
		return pev;
	}

	@Test
	void settingsTypedAsExpressionsOfAParameterWithAUnitAreAtItsValue() {
		Model model = newModel();
		model.param().set("w", "0.4[m]", "");
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle").set("size", new String[] { "w", "w/4" }).set("pos", new String[] { "1", "0" });
		NumericalFeature pev = solvedPointEvaluation(model, "x+10*y", 1, 4);
		model.result().dataset().create("cpt1", "CutPoint2D").set("pointx", "1+w/2").set("pointy", "w/8");
		NumericalFeature cut = (NumericalFeature) model.result().numerical().create("pev2", "EvalPoint");
		cut.set("data", "cpt1");
		cut.set("expr", new String[] { "x+10*y" });
		// the rectangle's corners (1, 0) and (1.4, 0.1); the cut point (1.2, 0.05)
		assertEquals("[[1.0], [2.4]] [[1.7]]", Arrays.deepToString(pev.getReal()) + " " + Arrays.deepToString(cut.getReal()));
	}

	@Test
	void aParameterThatTheGeometryUsesIsFoundAsItsAndItsNewValueReachesTheGeometry() {
		Model model = newModel();
		model.param().set("w", "0.4[m]", "");
		model.param().set("q", "5", "");
		model.geom().create("geom1", 2);
		PropFeature r1 = (PropFeature) model.geom("geom1").feature().create("r1", "Rectangle").set("size", new String[] { "w", "0.1" });
		NumericalFeature pev = solvedPointEvaluation(model, "x", 3);
		// computed again after w is set anew, at the rectangle's point 3, (w, 0)
		model.param().set("w", "0.3[m]", "");
		model.study("std1").run();
		assertEquals(List.of(true, false, "[0.3, 0.1]", "[[0.3]]"), List.of(model.isGeometryMeshDependent(new String[] { "w" }),
				model.isGeometryMeshDependent(new String[] { "q" }), Arrays.toString(r1.getDoubleArray("size")), Arrays.deepToString(pev.getReal())));
	}

	@Test
	void aSizeOfAnUndefinedNameIsReportedByTheBuild() {
		Model model = newModel();
		model.param().set("w", "0.4[m]", "");
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle").set("size", new String[] { "0.1*foo", "0.1" });
		assertEquals("Undefined_variable#foo", assertThrows(FlException.class, () -> model.geom("geom1").run()).getMessage(), "not built at the default size");
		// built again with another error it reports that one, not its former error's node; set right, it builds with none left
		GeomFeature r1 = model.geom("geom1").feature("r1");
		r1.set("size", new String[] { "1/", "0.1" });
		assertEquals("Cannot_evaluate_X#1/", assertThrows(FlException.class, () -> model.geom("geom1").run()).getMessage());
		r1.set("size", new String[] { "w", "0.1" });
		model.geom("geom1").run();
		assertEquals("built false", r1.getStatus() + " " + r1.hasProblemFeature());
	}

	@Test
	void aStudyComputedWithItsSweepOfTheGeometrySwitchedOffIsComputedAtTheParametersValue() {
		Model model = newModel();
		com.zentaria.model.dbimodel.Model followed = ExternalUtil.getInternal(ModelUtil.create(ModelUtil.uniquetag("Model")));
		List<RuntimeException> errors = new ArrayList<>();
		EMFHistoryReplay.follow(model, followed, errors::add);
		model.param().set("w", "0.4", "");
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle").set("size", new String[] { "w", "0.1" });
		NumericalFeature pev = solvedPointEvaluation(model, "x", 3);
		model.study("std1").feature().create("param", "Parametric").set("pname", new String[] { "w" }).set("plistarr", new String[] { "0.2 0.3" });
		model.study("std1").run();
		// with a table in the model, the sweep switched off and Compute: its job goes, x at point 3, (w, 0), at w = 0.4
		model.result().table().create("tbl1", "Table");
		model.study("std1").feature("param").active(false);
		model.study("std1").run();
		assertEquals("[] [[0.4]]", Arrays.toString(model.batch().tags()) + " " + Arrays.deepToString(pev.getReal()));
		// removed, Compute; then another study's sweep of the same tag: the db model that follows has its job, none other
		model.study("std1").feature().remove("param");
		model.study("std1").run();
		model.study().create("std2");
		model.study("std2").feature().create("stat", "Stationary");
		model.study("std2").feature().create("param", "Parametric").set("pname", new String[] { "w" }).set("plistarr", new String[] { "0.2 0.3" });
		model.study("std2").run();
		assertEquals("[] [p1] std2", errors + " " + Arrays.toString(followed.batch().tags()) + " " + followed.batch("p1").study());
	}

	@Test
	void aSolvedModelOpenedAgainEvaluatesAtItsPointsBeforeItsStudyIsComputed(@TempDir Path dir) throws Exception {
		Model model = newModel();
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle").set("size", new String[] { "0.4", "0.1" });
		NumericalFeature pev = solvedPointEvaluation(model, "x+y", 1, 3);
		String file = dir.resolve("solved.mph").toString();
		ModelInternalUtil.saveModel(model, file, false);
		// the mesh's points are loaded with the file: x+y at points 1 (0, 0) and 3 (0.4, 0)
		NumericalFeature loaded = (NumericalFeature) ModelInternalUtil.loadEMFModel(file, "Model5").result().numerical().get("pev1");
		assertArrayEquals(new double[][] { { 0 }, { 0.4 } }, loaded.getReal());
	}

	@Test
	void aSizeTypedAsAnExpressionInAnOpenedModelIsBuiltAtItsValue(@TempDir Path dir) throws Exception {
		Model model = newModel();
		model.param().set("w", "0.4[m]", "");
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle").set("size", new String[] { "w", "0.1" });
		model.geom("geom1").run();
		String file = dir.resolve("model.mph").toString();
		ModelInternalUtil.saveModel(model, file, false);
		// File > Open, w set anew and Build All; then its width typed 0.3+0.4 and Build All
		Model loaded = ModelInternalUtil.loadEMFModel(file, "Model6");
		loaded.param().set("w", "0.2[m]", "");
		loaded.geom("geom1").run();
		String atW = Arrays.toString(loaded.geom("geom1").getGeom().vertexCoord()[0]);
		loaded.geom("geom1").feature("r1").set("size", new String[] { "0.3+0.4", "0.1" });
		loaded.geom("geom1").run();
		assertEquals("[0.0, 0.0, 0.2, 0.2] [0.0, 0.0, 0.7, 0.7]", atW + " " + Arrays.toString(loaded.geom("geom1").getGeom().vertexCoord()[0]));
	}

	@Test
	void aRectangleWhoseSettingsChangeIsBuiltAndComputedAtItsNewPoints() {
		Model model = newModel();
		model.geom().create("geom1", 2);
		GeomFeature r1 = (GeomFeature) model.geom("geom1").feature().create("r1", "Rectangle").set("size", new String[] { "0.4", "0.1" });
		model.geom("geom1").feature().create("r2", "Rectangle").set("size", new String[] { "0.2", "0.1" }).set("pos", new String[] { "1", "0" });
		NumericalFeature pev = solvedPointEvaluation(model, "x", 1, 3, 5, 7);
		// its size set as the settings field sets it, Build All and Compute: x at its corners and at the second rectangle's
		r1.set("size", new String[] { "0.5", "0.1" });
		model.geom("geom1").run();
		model.study("std1").run();
		assertArrayEquals(new double[][] { { 0 }, { 0.5 }, { 1 }, { 1.2 } }, pev.getReal());
		// set to another size and back to the one it is built with, it needs no build
		r1.set("size", new String[] { "0.6", "0.1" });
		r1.set("size", new String[] { "0.5", "0.1" });
		assertEquals(FEATURE_STATUS.BUILT, r1.getStatus());
		// a text setting changed twice: its base to the center and back to the corner
		r1.set("base", "center");
		model.geom("geom1").run();
		r1.set("base", "corner");
		model.geom("geom1").run();
		assertArrayEquals(new double[] { 0, 0, 0.5, 0.5, 1, 1, 1.2, 1.2 }, model.geom("geom1").getGeom().vertexCoord()[0]);
	}

	@Test
	void aStudyStepSolvesForTheInterfacesItActivatesAlsoOnceSavedAndLoaded(@TempDir Path dir) throws Exception {
		Model model = newModel();
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle");
		model.physics().create("ht", "HeatTransfer", "geom1");
		model.study().create("std1");
		StudyFeature stat = model.study("std1").feature().create("stat", "Stationary");
		// an interface added after the step is listed too, on
		model.physics().create("solid", "SolidMechanics", "geom1");
		stat.activate("ht", false);
		assertEquals(List.of(false, true), List.of(stat.activate("ht"), stat.activate("solid")));
		String file = dir.resolve("model.mph").toString();
		ModelInternalUtil.saveModel(model, file, false);
		assertArrayEquals(new String[] { "ht", "off", "solid", "on" },
				ModelInternalUtil.loadEMFModel(file, "Model2").study("std1").feature("stat").getStringArray("activate"));
	}

	@Test
	void aGlobalEvaluationOnASolutionSolvedAgainGivesARowPerNewEigenvalue() {
		Model model = newModel();
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle");
		model.physics().create("solid", "SolidMechanics", "geom1");
		model.mesh().create("mesh1", "geom1");
		model.study().create("std1");
		model.study("std1").feature().create("eig", "Eigenfrequency").set("neigsactive", true).set("neigs", 6);
		model.study("std1").run();
		TableFeature tbl = (TableFeature) model.result().table().create("tbl1", "Table");
		NumericalFeature gev = (NumericalFeature) model.result().numerical().create("gev1", "EvalGlobal");
		gev.set("data", "dset1");
		gev.set("expr", new String[] { "freq" });
		gev.set("table", "tbl1");
		gev.setResult();
		model.study("std1").feature("eig").set("neigs", 3);
		model.study("std1").run();
		gev.setResult();
		assertEquals(3, tbl.getReal().length, "a row per eigenvalue of the new solve");
	}

	@Test
	void aStudyWhoseSequenceStoresASolutionComputesAgain() {
		Model model = newModel();
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle");
		model.mesh().create("mesh1", "geom1");
		model.study().create("std1");
		model.study("std1").feature().create("stat", "Stationary");
		model.study("std1").feature().create("time", "Transient").set("tlist", "0 1 2");
		model.study("std1").run();
		// computed again, its sequence is made anew: its store node keeps the stored stationary solution (sol2),
		// on which its data set stays
		model.study("std1").run();
		assertArrayEquals(new String[] { "sol1", "sol2" }, model.sol().tags());
		assertEquals(List.of("sol2", "sol2"), List.of(model.sol("sol1").feature("su1").getString("sol"),
				((PropFeature) model.result().dataset().get("dset2")).getString("solution")));
	}

	@Test
	void aStudyComputedAfterAFailedComputeHasItsTimesOnItsStoredSolution() {
		Model model = newModel();
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle");
		model.physics().create("ht1", "HeatTransfer", "geom1");
		model.mesh().create("mesh1", "geom1");
		model.study().create("std1");
		model.study("std1").feature().create("time", "Transient").set("tlist", "range(0,0.5,2");
		model.study("std1").feature().create("stat", "Stationary");
		assertThrows(FlException.class, () -> model.study("std1").run());
		model.study("std1").feature("time").set("tlist", "range(0,0.5,2)");
		model.study("std1").run();
		NumericalFeature gev = (NumericalFeature) model.result().numerical().create("gev1", "EvalGlobal");
		gev.set("data", "dset2");
		gev.set("expr", new String[] { "t" });
		assertEquals(List.of(List.of("dset1", "dset2"), "[[0.0, 0.5, 1.0, 1.5, 2.0]]"),
				List.of(List.of(model.result().dataset().tags()), Arrays.deepToString(gev.getReal())));
	}

	@Test
	void aTableStoredInModelAndOnFileWritesItsRowsToItsFile(@TempDir Path dir) throws Exception {
		Model model = newModel();
		model.param().set("L", "2[m]", "Length");
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle");
		model.mesh().create("mesh1", "geom1");
		model.study().create("std1");
		model.study("std1").feature().create("stat", "Stationary");
		model.study("std1").run();
		Path file = dir.resolve("tbl1.txt");
		PropFeature tbl = model.result().table().create("tbl1", "Table");
		NumericalFeature gev = (NumericalFeature) model.result().numerical().create("gev1", "EvalGlobal");
		gev.set("data", "dset1");
		gev.set("expr", new String[] { "2*L" });
		gev.set("table", "tbl1");
		gev.setResult();
		// evaluated again, a column more, with no file name: it cannot write, and the table keeps its rows as wide as its headers
		tbl.set("storetable", "inmodelandonfile");
		assertThrows(FlException.class, gev::appendResult);
		tbl.set("filename", file.toString());
		gev.appendResult();
		// its headers alone renamed: the file's header line too
		((TableFeature) tbl).setColumnHeaders(new String[] { "a", "b", "Renamed" });
		List<String> lines = Files.readAllLines(file);
		assertEquals(List.of(List.of("%", "a", "b", "Renamed"), List.of("4", "4", "4")),
				lines.subList(lines.size() - 2, lines.size()).stream().map(l -> List.of(l.trim().split(" +"))).toList());
	}

	@Test
	void aBlocksVolumeAndBoundaryAreaAreMeasured() {
		Model model = newModel();
		model.geom().create("geom1", 3);
		model.geom("geom1").feature().create("blk1", "Block").set("size", new String[] { "2", "3", "4" });
		model.geom("geom1").run();
		GeomMeasure measure = model.geom("geom1").measure();
		measure.selection().init(3);
		measure.selection().set("blk1", new int[] { 1 });
		assertEquals(List.of(24.0, 52.0), List.of(measure.getVolume(), measure.getBoundaryVolume()));
	}

	@Test
	void aFrameMadeTheMeshFrameByTheOldNameIsTheMeshFrame() {
		Model model = newModel();
		model.geom().create("geom1", 2);
		Frame frame = model.frame().create("frame2", "geom1");
		// meshframe and ismeshframe, the lower-case names of meshFrame and isMeshFrame, are of the mesh frame
		frame.meshframe();
		assertEquals(List.of(true, true, false), List.of(frame.ismeshframe(), frame.isMeshFrame(), frame.isGeometryFrame()));
	}

	@Test
	void theLinearFlagsOfAGeometrysPointsAndDomainsAreFound() {
		Model model = newModel();
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle");
		model.geom("geom1").run();
		assertEquals(List.of(4, 1), List.of(model.geom("geom1").getEntityLinear(0).length, model.geom("geom1").getEntityLinear(2).length));
	}

	@Test
	void anOdesStatesAreKeptWhenOneIsNamedAgainAndTheHistoryIsCompactedBeforeTheirEquationsAreTyped() {
		Model model = newModel();
		Ode ode = model.ode().create("ode1");
		ode.state(new String[] { "u", "v", "w" });
		// the second state's name typed again as it is
		ode.state(2, "v");
		List<String> named = List.of(ode.state());
		// File > Compact History with no equation typed yet
		ModelInternalUtil.resetHistory(model);
		assertEquals(List.of(List.of("u", "v", "w"), List.of("u", "v", "w")), List.of(named, List.of(model.ode().get("ode1").state())));
	}

	@Test
	void aFunctionKeepsItsArgumentsWhenTheHistoryIsCompacted() {
		// the history replayed into a copy and reset from it (File > Compact History): its string array too
		Model model = newModel();
		model.func().create("an1", "Analytic").set("funcname", "f").set("expr", "3*s").set("args", new String[] { "s" });
		ModelInternalUtil.resetHistory(model);
		assertArrayEquals(new String[] { "s" }, model.func("an1").getStringArray("args"));
	}

	@Test
	void aFieldNamedAsAnothersIsTiedToIt() {
		Model model = newModel();
		model.geom().create("geom1", 2);
		model.physics().create("ht", "HeatTransfer", "geom1");
		Physics ht2 = (Physics) model.physics().create("ht2", "HeatTransfer", "geom1");
		ht2.field("temperature").field("T");
		assertArrayEquals(new String[] { "T" }, ht2.field("temperature").component());
	}

	@Test
	void fieldsTiedAndPartedAreKeptWhenTheHistoryIsCompacted() {
		Model model = newModel();
		model.geom().create("geom1", 2);
		Physics ht = (Physics) model.physics().create("ht", "HeatTransfer", "geom1");
		Physics ht2 = (Physics) model.physics().create("ht2", "HeatTransfer", "geom1");
		// ht takes ht2's field name T2, then ht2 leaves it for T5
		ht.field("temperature").field("T2");
		ht2.field("temperature").field("T5");
		ModelInternalUtil.resetHistory(model);
		assertEquals(List.of("T2", "T5"), List.of(ht.field("temperature").field(), ht2.field("temperature").field()));
	}

	@Test
	void aDefinitionOfAnotherDimensionLeavesTheUnitsDefinition() {
		UnitSystem us = newModel().unitSystem().create("us1");
		us.baseUnit().create("m", "m", "length");
		Unit unit = us.derivedUnit().create("u1", PhysicalQuantityID.LENGTH.dimension()).definition(new String[] { "m" }, new int[] { 1 });
		assertThrows(FlException.class, () -> unit.definition(new String[] { "s" }, new int[] { 1 }));
		assertEquals("m", unit.symbol());
	}

	@Test
	void aDerivedUnitDefinedByAnSIUnitHasItsSymbol() {
		UnitSystem us = newModel().unitSystem().create("us1");
		us.baseUnit().create("sec", "sec", "time");
		Unit unit = us.derivedUnit().create("u1", PhysicalQuantityID.TIME.dimension()).definition(new String[] { "s" }, new int[] { 1 });
		assertEquals("s", unit.symbol());
	}

	@Test
	void aNamedSelectionIsAllowedTheMainGeometryOnly() {
		Model model = newModel();
		model.modelNode().create("comp1");
		model.geom().create("geom1", 2);
		// two deformed geometries, which are no main geometries
		DeformedConfigUtil.createDeformedGeom(model, 2, "dgeom1");
		DeformedConfigUtil.createDeformedGeom(model, 2, "dgeom2");
		AbstractSelection sel = (AbstractSelection) model.selection().create("sel1").model("comp1");
		assertArrayEquals(new String[] { "geom1" }, sel.getSelectionFilter().getAllowedGeometries());
	}

	@Test
	void aNamedSelectionTakesTheDomainsOfA2DGeometry() {
		Model model = newModel();
		model.modelNode().create("comp1");
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle");
		model.geom("geom1").run();
		Selection sel = (Selection) model.selection().create("sel1").model("comp1");
		sel.geom("geom1", 2).set(1);
		assertArrayEquals(new int[] { 1 }, sel.entities(2));
	}

	@Test
	void aNamedSelectionInTheSelectionCacheGivesItsFilteredDomainsAgain() {
		Model model = newModel();
		model.modelNode().create("comp1");
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle");
		model.geom("geom1").run();
		Selection sel = (Selection) model.selection().create("sel1").model("comp1");
		sel.geom("geom1", 2).set(1);
		// a filter of the domains' status that finds every domain valid, and the caches on
		sel.setSelectionFilter(new SelectionFilterAdapter() {
			@Override
			public boolean domainFiltering() {
				return true;
			}

			@Override
			public DomainStatusInfo getDomainStatus(int dim, boolean flag) {
				return new DomainStatusInfo(1, DomainStatus.VALID);
			}
		});
		model.enableSelectionCache(true);
		sel.useSelectionCache(true);
		assertEquals(List.of(1, 1), List.of(sel.entities(2)[0], sel.entities(2)[0]));
	}

	@Test
	void aTagOfAllValuesHasAValueRemoved() {
		ModelEntity an1 = (ModelEntity) newModel().func().create("an1", "Analytic");
		an1.setmatchtag("k", new String[] { "a" });
		ModelEntityTag tag = an1.getTags().get(0);
		tag.all();
		tag.remove("a");
		assertNull(tag.get());
	}

	@Test
	void aWorkPlanesGeometrysExportSelectionIsOnThatGeometry() {
		Model model = newModel();
		model.geom().create("geom1", 3);
		GeomSequence wp = ((WorkPlaneFeature) model.geom("geom1").feature().create("wp1", "WorkPlane")).getSequence2D();
		wp.feature().create("r1", "Rectangle");
		model.geom("geom1").run();
		assertSame(wp, wp.getExporter().selection().getGeom());
	}
}
