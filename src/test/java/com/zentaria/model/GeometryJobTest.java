package com.zentaria.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.model.util.ModelUtil;
import com.zentaria.util.exceptions.FlException;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A 3D geometry as a user's file makes it through the model API: a block, a work plane with a
 * rectangle extruded and a work plane with a circle revolved build (the extrusion and the
 * revolution take the work planes' objects as their input, which the finalization then leaves
 * out), and the model saves and loads back with its input selections and its built geometry.
 */
class GeometryJobTest {

	@Test
	void aBlockAnExtrudedAndARevolvedWorkPlaneBuild(@TempDir Path dir) throws Exception {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Geometry1");
		model.component().create("comp1", true);
		GeomSequence geom = model.component("comp1").geom().create("geom1", 3);
		geom.create("blk1", "Block").set("size", new String[] { "1", "2", "3" });
		geom.create("wp1", "WorkPlane").set("quickz", "3");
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

		String mph = dir.resolve("g1.mph").toString();
		model.save(mph);
		GeomSequence loaded = ModelUtil.load("Geometry2", mph).component("comp1").geom("geom1");
		assertArrayEquals(new String[] { "wp1" }, loaded.feature("ext1").selection("input").objects());
		// the geometry comes back with the model, adjacency and all, before it is built again
		assertArrayEquals(geom.getAdj(2, 1), loaded.getAdj(2, 1));
		loaded.run();
		assertArrayEquals(new String[] { "blk1", "ext1", "rev1", "fin" }, loaded.objectNames());

		// A block is a 3D feature: a 2D geometry does not offer it.
		GeomSequence plane = model.component("comp1").geom().create("geom2", 2);
		assertThrows(FlException.class, () -> plane.create("blk1", "Block"));
	}
}
