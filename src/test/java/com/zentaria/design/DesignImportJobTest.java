/*
 * Checks that saved designs can be read back. The first test saves one design twice, with
 * BuilderUtil.saveDesign under the builder's extension and with the design's own save to .mph. It
 * then adds one IncludeDesign feature per file to a second design and reads the loaded design
 * through the import's DesignImport operation. The second test saves a design that has a migration
 * version and checks after loadDesign that the version holds the design as it stood when the
 * version was made.
 */
package com.zentaria.design;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zentaria.design.operations.DesignImport;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.dbimodel.design.DesignMigrationList;
import com.zentaria.model.dbimodel.design.DesignMigrationVersion;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.util.BuilderUtil;
import com.zentaria.model.util.ModelUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A design saved to a physics builder file, and one saved by the model API's save to an MPH
 * archive, are read back by another design's import features. A design's version kept for the
 * migration of models (here changing an interface's type) is saved with it and read back into its
 * migration node.
 */
class DesignImportJobTest {

	@Test
	void savedDesignIsReadBackByAnImport() throws Exception {
		ModelUtil.initStandalone(false);
		Design design = BuilderUtil.createDesign("design1");
		design.physicsInterface().create("phys1", "PhysicsInterface").set("type", "TestPhysics");
		// The files go into a fresh temporary directory that the test does not delete.
		File dir = Files.createTempDirectory("designimport").toFile();
		File phb = new File(dir, "design1" + BuilderUtil.designExt);
		BuilderUtil.saveDesign(design, phb.getAbsolutePath());
		File mph = new File(dir, "design1.mph");
		design.save(mph.getAbsolutePath());

		Design design2 = BuilderUtil.createDesign("design2");
		File[] files = {phb, mph};
		// The index names the imports imp0 and imp1 so both can sit in design2 at once.
		for (int i = 0; i < files.length; i++) {
			PropFeature imp = design2.include().create("imp" + i, "IncludeDesign").set("url", files[i].getAbsolutePath());
			// The import's operation is reached through an EmfView of the public feature as the
			// internal PropFeature; getDesign gives the design read from the url.
			com.zentaria.model.design.Design loaded = ((DesignImport)EmfView.view(imp, com.zentaria.model.internal.PropFeature.class).getOperation()).getDesign();
			assertEquals("TestPhysics", ((com.zentaria.model.internal.PropFeature)loaded.getPhysicsInterfaceList().get("phys1")).getString("type"));
		}
	}

	@Test
	void designsVersionIsReadBackIntoItsMigrationNode() throws Exception {
		ModelUtil.initStandalone(false);
		Design design = BuilderUtil.createDesign("design6");
		PropFeature phys = design.physicsInterface().create("phys1", "PhysicsInterface").set("type", "TestPhysics");
		// The version ver1 gets a MigrationPhysics entry for phys1 and under it a change of
		// physics type; the change's oldType is filled from phys1's type at creation.
		PropFeature change = ((DesignMigrationList<?>)design.migration().create("ver1", "MigrationVersion").getFeature())
				.create("phys1", "MigrationPhysics", phys).getFeature().create("cht1", "MigrationChangePhysicsType");
		assertEquals("TestPhysics", change.getString("oldType"));
		// phys2 is added after the version exists, so it must be in the loaded design but not in
		// the version's saved model.
		design.physicsInterface().create("phys2", "PhysicsInterface").set("type", "TestPhysics2");
		File file = new File(Files.createTempDirectory("designversion").toFile(), "design6" + BuilderUtil.designExt);
		BuilderUtil.saveDesign(design, file.getAbsolutePath());

		Design loaded = BuilderUtil.loadDesign(file.getAbsolutePath(), true, false);
		assertEquals(List.of("phys1", "phys2"), List.of(loaded.physicsInterface().tags()));
		Design version = ((DesignMigrationVersion)loaded.migration().get("ver1")).getSavedModel();
		assertEquals(List.of("phys1"), List.of(version.physicsInterface().tags()));
	}
}
