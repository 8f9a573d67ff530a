package com.zentaria.model.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zentaria.model.applapi.PhysicalQuantityID;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.methods.PluginUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A model of the older EMF layer, as the desktops make, open and save one: in a client process (whose
 * client manager the model plug-in starts), a new model gets a 3D geometry and a parameter, is saved to
 * an MPH file and loaded back with its nodes.
 */
class EMFModelJobTest {

	@Test
	void aNewModelWithAGeometryAndAParameterIsSavedAndLoadedBack(@TempDir Path dir) throws Exception {
		System.setProperty("cs.client", "true");
		PluginUtil.initPlugins(false);
		Model model = ModelInternalUtil.createLocalEMFModel();
		model.geom().create("geom1", 3);
		model.param().set("L", "2[m]", "Length");
		String file = dir.resolve("model.mph").toString();
		ModelInternalUtil.saveModel(model, file, false);

		Model loaded = ModelInternalUtil.loadEMFModel(file, "Model2");
		assertArrayEquals(new String[] { "geom1" }, loaded.geom().tags());
		assertEquals(3, loaded.geom("geom1").getSdim());
		assertArrayEquals(new String[] { "fin" }, loaded.geom("geom1").feature().tags());
		assertEquals("2[m]", loaded.param().get("L"));
		assertArrayEquals(PhysicalQuantityID.LENGTH.dimension(), loaded.getConverter().getDimension("L", 0));
	}
}
