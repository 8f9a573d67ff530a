package com.zentaria.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelReductionPropertyID;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.model.util.ViewUtil;
import com.zentaria.util.exceptions.FlException;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A 3D geometry as a user's file makes it through the model API: a block, a work plane (at a
 * parameter's height) with a rectangle extruded and a work plane with a circle revolved build (the
 * extrusion and the revolution take the work planes' objects as their input, which the
 * finalization then leaves out, and have the entities swept from the input's), as do Bezier
 * polygons in 2D; the model saves and loads back with its input selections, its built geometry and
 * the boundaries selected by number. A size that names no parameter, or is no expression, is reported when the
 * geometry is built, each build's own error, and a build set right leaves none; a cut point's coordinate when it is
 * evaluated. A model reduction choice that a rectangle lacks reads as its default.
 */
class GeometryJobTest {

	@Test
	void aBlockAnExtrudedAndARevolvedWorkPlaneBuild(@TempDir Path dir) throws Exception {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Geometry1");
		model.component().create("comp1", true);
		GeomSequence geom = model.component("comp1").geom().create("geom1", 3);
		geom.create("blk1", "Block").set("size", new String[] { "1", "2", "3" });
		model.param().set("Lz", "3[m]");
		geom.create("wp1", "WorkPlane").set("quickz", "Lz");
		geom.feature("wp1").geom().create("r1", "Rectangle");
		geom.create("ext1", "Extrude").set("distance", new String[] { "2" });
		geom.feature("ext1").set("workplane", "wp1");
		geom.feature("ext1").selection("input").set("wp1");
		geom.create("wp2", "WorkPlane").set("quickplane", "zx");
		geom.feature("wp2").geom().create("c1", "Circle").set("pos", new String[] { "3", "0" });
		geom.create("rev1", "Revolve").selection("input").set("wp2");
		geom.run();

		for (String tag : geom.feature().tags())
			assertTrue(geom.feature(tag).isBuilt(), tag);
		assertArrayEquals(new String[] { "r1" }, geom.feature("wp1").geom().objectNames());
		assertArrayEquals(new String[] { "blk1", "ext1", "rev1", "fin" }, geom.objectNames());
		// a block's 6 faces, an extruded rectangle's 4 sides and 2 ends, a revolved circle's 4 faces swept from its edges
		assertEquals(16, geom.getNBoundaries());
		assertEquals(3, geom.getNDomains());
		model.physics().create("ht", "HeatTransfer", "geom1").create("temp1", "cB", 2).selection().set(7, 12, 16);
		GeomSequence polygons = model.component().create("comp2", true).geom().create("geom3", 2);
		polygons.create("b1", "BezierPolygon").set("p", new String[][] { { "0", "1", "0" }, { "0", "0", "1" } });
		polygons.create("b2", "BezierPolygon").set("type", "open").set("p", new String[][] { { "2", "3", "4", "5" }, { "0", "1", "0", "1" } });
		polygons.run();
		// a closed triangle's domain and 3 segments, an open polygon's 3 segments of 4 points
		assertArrayEquals(new int[] { 1, 6 }, new int[] { polygons.getNDomains(), polygons.getNBoundaries() });
		model.physics().create("ht2", "HeatTransfer", "geom3").create("temp1", "cB", 1).selection().set(2, 6);

		String mph = dir.resolve("g1.mph").toString();
		model.save(mph);
		GeomSequence loaded = ModelUtil.load("Geometry2", mph).component("comp1").geom("geom1");
		assertArrayEquals(new String[] { "wp1" }, loaded.feature("ext1").selection("input").objects());
		Model loadedModel = ModelUtil.load("Geometry3", mph);
		assertArrayEquals(new int[] { 7, 12, 16 }, loadedModel.physics("ht").feature("temp1").selection().entities(2));
		assertArrayEquals(new int[] { 2, 6 }, loadedModel.physics("ht2").feature("temp1").selection().entities(1));
		// the geometry comes back with the model, adjacency and all, before it is built again
		assertArrayEquals(geom.getAdj(2, 1), loaded.getAdj(2, 1));
		loaded.run();
		assertArrayEquals(new String[] { "blk1", "ext1", "rev1", "fin" }, loaded.objectNames());

		// A feature that fails to build keeps its error in its error node.
		geom.feature("wp1").set("quickz", "Lq");
		assertThrows(FlException.class, geom::run);
		assertTrue(geom.feature("wp1").problem("error").getString("message").endsWith("#Lq"));

		// A block is a 3D feature: a 2D geometry does not offer it.
		GeomSequence plane = model.component("comp1").geom().create("geom2", 2);
		assertThrows(FlException.class, () -> plane.create("blk1", "Block"));
	}

	@Test
	void aRectangleSizedByAParameterIsBuiltAtItsValueAndAgainAtItsNewOne() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Geometry5");
		model.param().set("w", "0.4[m]");
		GeomSequence geom = model.geom().create("geom1", 2);
		geom.create("r1", "Rectangle").set("size", new String[] { "w", "w/4" });
		geom.run();
		assertArrayEquals(new double[][] { { 0, 0, 0.4, 0.4 }, { 0, 0.1, 0, 0.1 } }, geom.getVertexCoord());
		model.param().set("w", "0.2[m]");
		geom.run();
		assertArrayEquals(new double[][] { { 0, 0, 0.2, 0.2 }, { 0, 0.05, 0, 0.05 } }, geom.getVertexCoord());
	}

	@Test
	void aSizeOfAnUndefinedNameOrABrokenExpressionIsReportedByTheBuildAndACutPointAtOneByItsEvaluation() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Geometry10");
		model.param().set("w", "0.4[m]");
		GeomSequence geom = model.geom().create("geom1", 2);
		geom.create("r1", "Rectangle").set("size", new String[] { "foo", "0.1" });
		assertTrue(assertThrows(FlException.class, geom::run).getMessages().contains("Undefined_variable#foo"), "not built at the default size");
		geom.feature("r1").set("size", new String[] { "1/", "0.1" });
		assertTrue(assertThrows(FlException.class, geom::run).getMessages().contains("Invalid_expression"));
		// built again as it is, its node holds this build's error still, not the former build's message put before it
		assertThrows(FlException.class, geom::run);
		assertEquals("Invalid_expression", geom.feature("r1").problem("error").getString("message"), "a former build's error kept");
		geom.feature("r1").set("size", new String[] { "w", "0.1" });
		geom.run();
		// built, with no problem left from the failed builds
		assertEquals(List.of("built", List.of(), List.of()), List.of(geom.feature("r1").status(), List.of(geom.problems()), List.of(geom.feature("r1").problems())));
		assertArrayEquals(new double[] { 0, 0, 0.4, 0.4 }, geom.getVertexCoord()[0]);
		model.mesh().create("mesh1", "geom1").run();
		model.study().create("std1").create("stat", "Stationary");
		model.study("std1").run();
		model.result().dataset().create("cpt1", "CutPoint2D").set("pointx", "0.1*foo").set("pointy", "0");
		NumericalFeature pev = model.result().numerical().create("pev1", "EvalPoint");
		pev.set("data", "cpt1").set("expr", new String[] { "x" });
		assertEquals("Undefined_variable#foo", assertThrows(FlException.class, pev::getReal).getMessage(), "not evaluated at x = 0");
	}

	@Test
	void theParametersThatTheGeometryAndTheMeshUseAreFoundAsTheirs() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Geometry6");
		model.param().set("w", "0.4");
		model.param().set("w2", "2*w");
		model.param().set("h", "0.01");
		model.param().set("q", "5");
		GeomSequence geom = model.geom().create("geom1", 2);
		geom.create("r1", "Rectangle").set("size", new String[] { "w2", "0.1" });
		model.mesh().create("mesh1", "geom1").create("ftri1", "FreeTri");
		model.mesh("mesh1").feature("size").set("hmax", "h*2");
		// w through w2, which depends on it
		assertArrayEquals(new boolean[] { true, true, true, false }, new boolean[] { model.isGeometryMeshDependent(new String[] { "w" }),
				model.isGeometryMeshDependent(new String[] { "w2" }), model.isGeometryMeshDependent(new String[] { "h" }), model.isGeometryMeshDependent(new String[] { "q" }) });
	}

	@Test
	void aRectanglesSparseAdjacencyGivesEachEdgesPointsWithTheirOrientation() {
		ModelUtil.initStandalone(false);
		GeomSequence geom = ModelUtil.create("Geometry4").geom().create("geom1", 2);
		geom.create("r1", "Rectangle");
		geom.run();
		// each edge (row 0) with its two points (row 1: left 1-2, bottom 1-3, top 2-4, right 3-4), 1 at the edge's start, -1 at its end
		assertArrayEquals(new int[][] { { 1, 1, 2, 2, 3, 3, 4, 4 }, { 1, 2, 1, 3, 2, 4, 3, 4 }, { 1, -1, 1, -1, 1, -1, 1, -1 } }, geom.getAdjSparse(1, 0));
	}

	@Test
	void aGeometrysBoundarySystemAndMaterialFrameAreInItsComponent() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Geometry8");
		model.modelNode().create("comp1");
		model.geom().create("geom1", 2);
		assertEquals(List.of("comp1", "comp1"), List.of(model.coordSystem("sys1").model(), model.frame("material1").model()));
		assertArrayEquals(new String[] { "sys1" }, model.component("comp1").coordSystem().tags());
		assertEquals("comp1", model.component("comp1").coordSystem("sys1").model());
	}

	@Test
	void aGeometryBuiltAgainAfterItsSizeChangedIsMeshedAndEvaluatedAgain() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Geometry9");
		model.component().create("comp1", true).geom().create("geom1", 2).create("r1", "Rectangle").set("size", new String[] { "0.4", "0.1" });
		model.physics().create("ht", "HeatTransfer", "geom1");
		model.component("comp1").mesh().create("mesh1").run();
		model.study().create("std1").create("stat", "Stationary");
		model.study("std1").run();
		model.geom("geom1").feature("r1").set("size", new String[] { "0.5", "0.1" });
		model.geom("geom1").run();
		model.study("std1").run();
		// x at points 1 (0, 0) and 3 (0.5, 0) of the rectangle as built last
		NumericalFeature pev = model.result().numerical().create("pev1", "EvalPoint");
		pev.set("data", "dset1").set("expr", new String[] { "x" }).selection().set(1, 3);
		assertArrayEquals(new double[][] { { 0 }, { 0.5 } }, pev.getReal());
	}

	@Test
	void aRectanglesEdgesVerticesAndBoxAreThoseOfItsPoints() {
		ModelUtil.initStandalone(false);
		GeomSequence geom = ModelUtil.create("Geometry10").geom().create("geom1", 2);
		geom.create("r1", "Rectangle").set("size", new String[] { "0.4", "0.1" }).set("pos", new String[] { "1", "0" });
		geom.run();
		double[][] edges = geom.getEdge();
		// each edge's start and end point (rows 0 and 1) and its up and down domain (rows 4 and 5)
		assertArrayEquals(new double[][] { { 1, 1, 2, 3 }, { 2, 3, 4, 4 }, { 0, 1, 0, 1 }, { 1, 0, 1, 0 } }, new double[][] { edges[0], edges[1], edges[4], edges[5] });
		assertArrayEquals(new double[][] { { 1, 1, 1.4, 1.4 }, { 0, 0.1, 0, 0.1 } }, geom.getVertex());
		assertArrayEquals(new double[] { 1, 1.4, 0, 0.1 }, geom.getBoundingBox());
		// a corner is on two edges, in no single domain
		assertArrayEquals(new int[] { -1, -1, -1, -1 }, geom.getVertexDomain());
	}

	@Test
	void aRectanglesStartAndEndPointsAreTheSameEachTime() {
		ModelUtil.initStandalone(false);
		GeomSequence geom = ModelUtil.create("Geometry11").geom().create("geom1", 2);
		geom.create("r1", "Rectangle");
		geom.run();
		int[][] startEnd = { { 1, 1, 2, 3 }, { 2, 3, 4, 4 } };
		assertArrayEquals(startEnd, geom.getStartEnd());
		assertArrayEquals(startEnd, geom.obj("fin").getStartEnd());
		assertArrayEquals(startEnd, geom.getStartEnd());
	}

	@Test
	void aGeometrysViewListsAreTheModelsAlsoBeforeASavePoint() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Geometry12");
		model.geom().create("geom1", 2);
		com.zentaria.model.dbimodel.Model m = ExternalUtil.getInternal(model);
		com.zentaria.model.dbimodel.GeomSequence geom = ExternalUtil.getInternal(model.geom("geom1"));
		assertEquals(Set.of(m.view()), ViewUtil.getAllViewLists(m, geom));
	}

	@Test
	void aModelReductionChoiceThatARectangleLacksReadsAsItsDefault() {
		ModelUtil.initStandalone(false);
		GeomSequence geom = ModelUtil.create("Geometry13").geom().create("geom1", 2);
		com.zentaria.model.dbimodel.PropFeature r1 = ExternalUtil.getInternal(geom.create("r1", "Rectangle"));
		// off, as the choice's default, not a ClassCastException
		assertFalse(ModelReductionPropertyID.MORCONTROLHIDE.getValidBoolean(r1));
	}

	@Test
	void aWorkPlaneOfTheDesktopsModelEmbedsTheObjectsOfItsActiveFeaturesOnly() {
		ModelUtil.initStandalone(false);
		com.zentaria.model.internal.GeomSequence geom = ModelInternalUtil.createLocalEMFModel().geom().create("geom1", 3);
		com.zentaria.model.internal.WorkPlaneFeature wp = (com.zentaria.model.internal.WorkPlaneFeature) geom.feature().create("wp1", "WorkPlane").set("unite", false);
		wp.getSequence2D().feature().create("r1", "Rectangle");
		wp.getSequence2D().feature().create("c1", "Circle");
		wp.getSequence2D().run();
		// the circle built in the plane, then disabled: the plane holds the rectangle only
		wp.getSequence2D().feature("c1").active(false);
		geom.run();
		assertEquals(Set.of("wp1.r1"), wp.getGeom().getObjects().keySet());
	}
}
