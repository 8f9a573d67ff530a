package com.zentaria.design;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zentaria.design.operations.DesignImport;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.util.BuilderUtil;
import com.zentaria.model.util.ModelUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * A design saved to a physics builder file is read back by another design's import feature.
 */
class DesignImportJobTest {

	@Test
	void savedDesignIsReadBackByAnImport() throws Exception {
		ModelUtil.initStandalone(false);
		Design design = BuilderUtil.createDesign("design1");
		design.physicsInterface().create("phys1", "PhysicsInterface").set("type", "TestPhysics");
		File file = new File(Files.createTempDirectory("designimport").toFile(), "design1" + BuilderUtil.designExt);
		BuilderUtil.saveDesign(design, file.getAbsolutePath());

		PropFeature imp = BuilderUtil.createDesign("design2").include().create("imp1", "IncludeDesign").set("url", file.getAbsolutePath());
		com.zentaria.model.design.Design loaded = ((DesignImport)EmfView.view(imp, com.zentaria.model.internal.PropFeature.class).getOperation()).getDesign();
		assertEquals("TestPhysics", ((com.zentaria.model.internal.PropFeature)loaded.getPhysicsInterfaceList().get("phys1")).getString("type"));
	}
}
