package com.zentaria.api.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.model.Model;
import com.zentaria.model.util.ModelUtil;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A model version in the model database (the Model Manager stand-in) is exported to a folder given
 * by its URI and opened by its database location, as a user's Java file does.
 */
class ModelDatabaseLocationJobTest {

	@Test
	void aSavedModelVersionExportsToAFileUriAndLoadsByItsDatabaseLocation(@TempDir Path dir) throws Exception {
		// the program's option -previewmodeldatabase on: models open from a model database
		System.setProperty("cs.previewmodeldatabase", "on");
		ModelUtil.initStandalone(false);
		DatabaseApi api = DatabaseApiUtil.api();
		Database database = api.databaseByConfigurationKey(api.queryDatabaseConfigurations().single().databaseConfigurationKey());
		Repository repository = database.createRepository("Coils", "Created the repository");
		Model model = ModelUtil.create("Coil1");
		model.label("Coil.mph");
		model.param().set("N", "20");
		ModelItemVersion version = repository.defaultBranch().saveRegularModel("Coil1", "First save");

		version.exportToDirectory(dir.toUri().toString());
		assertTrue(Files.isRegularFile(dir.resolve("Coil.mph")));
		Model loaded = ModelUtil.load("Coil2", version.modelLocationUri());
		assertEquals("Coil2", loaded.tag());
		assertEquals("20", loaded.param().get("N"));
	}
}
