package com.zentaria.model.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.guipost.ReportBuilder;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.model.util.saveload.emfmigration.EMFHistoryReplay;
import com.zentaria.nativeutil.data.RenderWorkPlane;
import com.zentaria.report.ReportOperations;
import com.zentaria.util.application.ZentariaApplication;
import com.zentaria.util.methods.PluginUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A model of the older EMF layer, as the desktop makes and saves one, opened in the db layer: the model
 * API loads its file (saved twice, so that it names itself) with its parameters, geometry, material (added as the
 * desktop adds one, on all domains), physics interface
 * and its features (one removed before another was set), mesh and study (its step made before the mesh,
 * which it meshes with), and its Complete report, which writes its nodes once the study has run; the batch application
 * runs the study and saves the model,
 * which loads again with its solution. A 3D model's work plane, which draws its extrusion about a block's outline,
 * keeps its rectangle, and its extrusion the distance typed and its input objects, and runs in batch. A model solved
 * in the desktop (its geometry built, its study run) opens in the desktop again, and in the model API with no error
 * and with the study's save point, from which its global evaluation gives its value without a run; with its
 * history cleared, it loads with the nodes that its model holds. A rectangle added while none is built stands before
 * the first, with its own settings, in the db model that follows the desktop's and in its file loaded. A model with a probe and a Complete report whose nodes
 * show its results, opened in the desktop, has its db model follow with the probe's plot group and data sets under their
 * tags, and its load writes no report.
 */
class EMFModelDbLoadJobTest {

	@Test
	void aModelSavedByTheDesktopLoadsThroughTheModelApiAndRunsInBatch(@TempDir Path dir) throws Exception {
		System.setProperty("cs.client", "true");
		PluginUtil.initPlugins(false);
		Model model = ModelInternalUtil.createLocalEMFModel();
		model.param().set("L", "2[m]", "Length");
		model.modelNode().create("comp1");
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle");
		model.geom("geom1").feature("r1").set("size", new String[] { "L", "L/2" });
		model.geom("geom1").run();
		((Material) model.material().create("mat1").model("comp1")).selection().all();
		model.physics().create("ht", "HeatTransfer", "geom1");
		model.physics("ht").feature().create("temp1", "cB", 1);
		model.physics("ht").feature().create("temp2", "cB", 1);
		model.physics("ht").feature().remove("temp1");
		model.physics("ht").feature("temp2").set("T0", "310[K]");
		model.study().create("std1");
		model.study("std1").feature().create("stat", "Stationary");
		model.mesh().create("mesh1", "geom1");
		model.mesh("mesh1").feature().create("ftri1", "FreeTri");
		// computed, then a Complete report as Results > Reports > Complete report makes one (ReportAddAction): its front
		// matter, and a section of each kind of node with its node (ReportBuilder), which its Write writes
		model.study("std1").run();
		ReportFeature rpt = (ReportFeature) model.result().report().create("rpt1", "Report");
		rpt.set("level", "complete").set("reportfile", "custom").set("filename", dir.resolve("desktop.html").toString());
		ReportBuilder.addFrontMatter(rpt);
		ModelEntity[] nodes = { (ModelEntity) model.material("mat1"), model.physics("ht"), model.mesh("mesh1"), model.study("std1") };
		ReportOperationID[] kinds = { ReportOperationID.MATERIAL, ReportOperationID.PHYSICS, ReportOperationID.MESH, ReportOperationID.STUDY };
		for (int i = 0; i < nodes.length; i++) {
			ReportFeature section = ReportOperations.getHandler(ReportOperationID.SECTION).addFeature(rpt, nodes[i].name());
			ReportOperations.getHandler(kinds[i]).addContents(section, ReportOperationID.SECTION, nodes[i]);
		}
		rpt.run();
		String mph = dir.resolve("desktop.mph").toString();
		ModelInternalUtil.saveModel(model, mph, false);
		ModelInternalUtil.saveModel(model, mph, false);

		ModelUtil.initStandalone(false);
		com.zentaria.model.Model loaded = ModelUtil.load("Model2", mph);
		assertEquals("2[m]", loaded.param().get("L"));
		assertEquals("Length", loaded.param().descr("L"));
		assertArrayEquals(new String[] { "r1", "fin" }, loaded.geom("geom1").feature().tags());
		assertArrayEquals(new String[] { "L", "L/2" }, loaded.geom("geom1").feature("r1").getStringArray("size"));
		assertArrayEquals(new int[] { 1 }, loaded.component("comp1").material("mat1").selection().entities());
		assertArrayEquals(new String[] { "solid1", "ins1", "temp2" }, loaded.physics("ht").feature().tags());
		assertEquals("310[K]", loaded.physics("ht").feature("temp2").getString("T0"));
		assertArrayEquals(new String[] { "size", "ftri1" }, loaded.mesh("mesh1").feature().tags());
		assertArrayEquals(new String[] { "stat" }, loaded.study("std1").feature().tags());
		// its study run, its report writes its nodes: the physics interface its node takes (not the view of it that the
		// run's post info took as a feature)
		loaded.study("std1").run();
		Path html = dir.resolve("api.html");
		loaded.result().report("rpt1").set("filename", html.toString());
		loaded.result().report("rpt1").run();
		String written = Files.readString(html);
		assertTrue(written.contains("<p>Material 1 (mat1)</p>") && written.contains("<p>Heat transfer in solids (ht)</p>") && written.contains("<p>Mesh 1 (mesh1)</p>"), written);
		// the physics node names its features (its children table's rows whose Settings is on)
		assertTrue(written.contains("<p>Temperature 2 (temp2)</p>"), written);

		String out = dir.resolve("out.mph").toString();
		ZentariaApplication.doRun(new String[] { "batch", "-inputfile", mph, "-study", "std1", "-outputfile", out });
		assertEquals("Done", Files.readString(Path.of(out + ".status")).trim());
		com.zentaria.model.Model saved = ModelUtil.load("Model3", out);
		assertArrayEquals(new String[] { "sol1" }, saved.sol().tags());
		assertEquals("310[K]", saved.physics("ht").feature("temp2").getString("T0"));
	}

	@Test
	void aWorkPlanesSketchAndItsExtrusionLoadAndRunInBatch(@TempDir Path dir) throws Exception {
		System.setProperty("cs.client", "true");
		PluginUtil.initPlugins(false);
		Model model = ModelInternalUtil.createLocalEMFModel();
		model.geom().create("geom1", 3);
		model.geom("geom1").feature().create("blk1", "Block").set("size", new String[] { "2", "3", "1" });
		model.geom("geom1").feature().create("wp1", "WorkPlane");
		((WorkPlaneFeature) model.geom("geom1").feature("wp1")).getSequence2D().feature().create("r1", "Rectangle");
		model.geom("geom1").feature().create("ext1", "Extrude");
		// the distance as its settings' field sets it
		model.geom("geom1").feature("ext1").setIndex("distance", "0.3", 0);
		model.geom("geom1").feature("ext1").selection("input").set(new String[] { "wp1" });
		model.geom("geom1").run();
		// the work plane draws the extrusion by its distance, in a box about the block's outline on it, padded
		RenderWorkPlane drawn = ((WorkPlaneFeature) model.geom("geom1").feature("wp1")).getRenderWorkPlane(model.geom("geom1").feature("ext1"));
		assertArrayEquals(new float[] { 1, 0.3f }, drawn.getOperationData());
		float pad = (float) Math.sqrt(6) / 10;
		assertArrayEquals(new float[] { -pad, 2 + pad, -pad, 3 + pad }, Arrays.copyOfRange(drawn.getMatrix(), 9, 13), 1e-6f);
		model.mesh().create("mesh1", "geom1");
		model.study().create("std1");
		model.study("std1").feature().create("stat", "Stationary");
		String mph = dir.resolve("extruded.mph").toString();
		ModelInternalUtil.saveModel(model, mph, false);

		ModelUtil.initStandalone(false);
		com.zentaria.model.Model loaded = ModelUtil.load("Model5", mph);
		assertArrayEquals(new String[] { "r1" }, loaded.geom("geom1").feature("wp1").geom().feature().tags());
		assertArrayEquals(new String[] { "0.3" }, loaded.geom("geom1").feature("ext1").getStringArray("distance"));
		assertArrayEquals(new String[] { "wp1" }, loaded.geom("geom1").feature("ext1").selection("input").objects());
		String out = dir.resolve("out.mph").toString();
		ZentariaApplication.doRun(new String[] { "batch", "-inputfile", mph, "-outputfile", out });
		assertEquals("Done", Files.readString(Path.of(out + ".status")).trim());
	}

	@Test
	void aModelSolvedInTheDesktopOpensThereAgainAndInTheModelApiWithItsSavePoint(@TempDir Path dir) throws Exception {
		System.setProperty("cs.client", "true");
		PluginUtil.initPlugins(false);
		Model model = ModelInternalUtil.createLocalEMFModel();
		model.param().set("L", "2[m]", "Length");
		model.modelNode().create("comp1");
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle");
		model.geom("geom1").run();
		model.mesh().create("mesh1", "geom1");
		model.study().create("std1");
		model.study("std1").feature().create("stat", "Stationary");
		model.study("std1").run();
		model.result().numerical().create("gev1", "EvalGlobal").set("expr", new String[] { "3*L" });
		((ReportFeature) model.result().report().create("rpt1", "Report")).feature().create("sec1", "Section");
		String mph = dir.resolve("solved.mph").toString();
		ModelInternalUtil.saveModel(model, mph, false);
		String cleared = dir.resolve("cleared.mph").toString();
		model.hist().getActions().clear();
		ModelInternalUtil.saveModel(model, cleared, false);
		Model reopened = ModelInternalUtil.loadEMFModel(mph, "Reopened");
		assertEquals(2, reopened.geom("geom1").getSDim());
		assertEquals(Arrays.asList("savepoint1"), reopened.getSavePointTags());

		ModelUtil.initStandalone(false);
		// an error of the load reaches the caller in a test run
		System.setProperty("cs.testrun", "true");
		com.zentaria.model.Model loaded;
		try {
			loaded = ModelUtil.load("Model4", mph);
		} finally {
			System.clearProperty("cs.testrun");
		}
		assertArrayEquals(new String[] { "savepoint1" }, loaded.savePoint().tags());
		// the global evaluation gives its value from the study's save point, without a run
		assertEquals(6.0, loaded.result().numerical("gev1").getReal()[0][0]);
		// a file whose history was cleared loads with the nodes that its model holds
		com.zentaria.model.Model compacted = ModelUtil.load("Model6", cleared);
		assertArrayEquals(new String[] { "r1", "fin" }, compacted.geom("geom1").feature().tags());
		assertArrayEquals(new String[] { "stat" }, compacted.study("std1").feature().tags());
		assertArrayEquals(new String[] { "3*L" }, compacted.result().numerical("gev1").getStringArray("expr"));
	}

	@Test
	void aModelWithAProbeAndACompleteReportIsFollowedWithItsResultsAndLoadsWritingNoReport(@TempDir Path dir) throws Exception {
		System.setProperty("cs.client", "true");
		PluginUtil.initPlugins(false);
		Model model = ModelInternalUtil.createLocalEMFModel();
		model.param().set("Tb0", "293.15[K]", "");
		model.modelNode().create("comp1");
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle");
		model.geom("geom1").run();
		model.physics().create("ht1", "HeatTransfer", "geom1");
		model.mesh().create("mesh1", "geom1");
		// a domain probe (of a parameter: the kernel stand-in evaluates no field), whose run makes the plot group pg1
		model.probe().create("dom1", "Domain").model("comp1");
		model.probe("dom1").selection().set(1);
		model.probe("dom1").set("expr", "Tb0");
		model.study().create("std1");
		model.study("std1").feature().create("stat", "Stationary");
		model.study("std1").run();
		// a Complete report's section of the results, its nodes of the data sets and plot groups made as the desktop's
		// (dset1, ..., pg1, ...), and its Write
		Path html = dir.resolve("desktop.html");
		ReportFeature rpt = (ReportFeature) model.result().report().create("rpt1", "Report");
		rpt.set("level", "complete").set("reportfile", "custom").set("filename", html.toString());
		ReportFeature section = ReportOperations.getHandler(ReportOperationID.SECTION).addFeature(rpt, "Results");
		for (String tag : model.result().dataset().tags()) {
			ReportOperations.getHandler(ReportOperationID.DATASET).addContents(section, ReportOperationID.SECTION, (ModelEntity) model.result().dataset(tag));
		}
		for (String tag : model.result().tags()) {
			ReportOperations.getHandler(ReportOperationID.PLOTGROUP).addContents(section, ReportOperationID.SECTION, (ModelEntity) model.result(tag));
		}
		rpt.run();
		Files.delete(html);
		String mph = dir.resolve("probe.mph").toString();
		ModelInternalUtil.saveModel(model, mph, false);

		// File > Open: the window's db model follows the file's EMF model, then its Study 1 > Compute
		Model opened = ModelInternalUtil.loadEMFModel(mph, "Opened");
		com.zentaria.model.dbimodel.Model followed = ExternalUtil.getInternal(ModelUtil.create("Followed"));
		List<RuntimeException> errors = new ArrayList<RuntimeException>();
		EMFHistoryReplay.follow(opened, followed, errors::add);
		opened.study("std1").run();
		assertEquals("[]", errors.toString());
		assertEquals("PlotGroup1D", followed.result("pg1").getType());
		assertArrayEquals(opened.result().getFeature().tags(), followed.result().tags());
		assertArrayEquals(opened.result().dataset().tags(), followed.result().dataset().tags());
		// the model API's load makes the model and leaves the report's file unwritten
		ModelUtil.initStandalone(false);
		com.zentaria.model.Model loaded = ModelUtil.load("Model7", mph);
		assertEquals("PlotGroup1D", loaded.result("pg1").getType());
		assertArrayEquals(new String[] { "rpt1" }, loaded.result().report().tags());
		assertFalse(Files.exists(html));
	}

	@Test
	void aFeatureAddedBeforeAnotherStandsInItsPlaceInTheFollowingModelAndTheLoadedFile(@TempDir Path dir) throws Exception {
		System.setProperty("cs.client", "true");
		PluginUtil.initPlugins(false);
		Model model = ModelInternalUtil.createLocalEMFModel();
		com.zentaria.model.dbimodel.Model followed = ExternalUtil.getInternal(ModelUtil.create("Followed2"));
		List<RuntimeException> errors = new ArrayList<RuntimeException>();
		EMFHistoryReplay.follow(model, followed, errors::add);
		model.param().set("w", "0.5", "");
		model.geom().create("geom1", 2);
		model.geom("geom1").feature().create("r1", "Rectangle").set("size", new String[] { "ww", "0.1" });
		assertThrows(RuntimeException.class, () -> model.geom("geom1").run());
		// built none, the desktop puts a new rectangle first
		model.geom("geom1").feature("r1").set("size", new String[] { "w", "0.1" });
		model.geom("geom1").feature().create("r2", "Rectangle").set("size", new String[] { "0.1", "0.1" }).set("pos", new String[] { "w", "0" });
		String mph = dir.resolve("before.mph").toString();
		ModelInternalUtil.saveModel(model, mph, false);
		ModelUtil.initStandalone(false);
		com.zentaria.model.Model loaded = ModelUtil.load("Model8", mph);
		loaded.geom("geom1").run();
		assertEquals("[] [r2, r1, fin] [w, 0.1] [r2, r1, fin] [0.5, 0.5, 0.6, 0.6, 0.0, 0.0, 0.5, 0.5]", errors + " "
				+ Arrays.toString(followed.geom("geom1").feature().tags()) + " " + Arrays.toString(followed.geom("geom1").feature("r1").getStringArray("size")) + " "
				+ Arrays.toString(loaded.geom("geom1").feature().tags()) + " " + Arrays.toString(loaded.geom("geom1").getVertexCoord()[0]));
	}
}
