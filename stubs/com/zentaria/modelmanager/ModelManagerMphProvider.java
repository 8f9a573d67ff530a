// Stand-in for the Model Manager client's provider of models from a model database (the model's
// DatabaseMphProvider), registered at com.zentaria.model.databasemphprovider (stubs/plugin.xml).
// The server is not part of this code base; the in-memory stand-in (ModelManagerStore) keeps each
// model version as the file it was saved to, so a model is loaded from a working copy of that file,
// under the tag asked for, and keeps its database location. Recovery models are not saved to the
// database, and it offers no file scheme of its own.
package com.zentaria.modelmanager;

import com.zentaria.model.database.DatabaseDescriptor;
import com.zentaria.model.database.DatabaseModelDescriptor;
import com.zentaria.model.database.DatabaseMphProvider;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.IModelManager;
import com.zentaria.model.util.LoadedModel;
import com.zentaria.modelmanager.ModelManagerStore.FileResource;
import com.zentaria.modelmanager.ModelManagerStore.Version;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.util.interfaces.FileOpFlags;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.UUID;

public class ModelManagerMphProvider implements DatabaseMphProvider {

	private final ModelManagerStore store = ModelManagerStore.INSTANCE;

	/** The file of the model version at the resource path (its model file for none). */
	@Override
	public InputStream getModelResourceInputStream(UUID dbSourceKey, String dbSourceLabel, UUID dbModelVersionKey, String resourcePath)
			throws IOException {
		return new ByteArrayInputStream(file(version(dbModelVersionKey), resourcePath).bytes);
	}

	/** Loads the model version under the tag (the second argument) from a working copy of its file; the model keeps its database location. */
	@Override
	public LoadedModel loadModelFromDatabase(IModelManager modelManager, String tag, UUID dbSourceKey, String dbSourceLabel,
			UUID dbModelVersionKey, ModelLoadTask modelLoadTask, ModelLoadOptions.LoadMode mode, boolean compareOnly, String... warnings)
			throws IOException {
		Version version = version(dbModelVersionKey);
		File copy = store.workingCopy(version.key + File.separator + "loaded", version.filename);
		Files.write(copy.toPath(), file(version, null).bytes);
		LoadedModel loaded = modelManager.loadModel(tag, copy.getPath(), mode, true);
		loaded.model.setUri(new DatabaseModelDescriptor(new DatabaseDescriptor(dbSourceKey, dbSourceLabel), UUID.fromString(version.item.key),
				dbModelVersionKey, DatabaseModelDescriptor.DatabaseModelType.NORMAL, version.title).toDbUri());
		return loaded;
	}

	private Version version(UUID key) throws FileNotFoundException {
		Version version = store.versions.get(key.toString());
		if (version == null)
			throw new FileNotFoundException("Item_version_not_found#" + key);
		return version;
	}

	private static FileResource file(Version version, String resourcePath) throws FileNotFoundException {
		for (FileResource file : version.files)
			if (resourcePath == null || resourcePath.isEmpty() || String.join("/", file.path).equals(resourcePath))
				return file;
		throw new FileNotFoundException("File_not_found#" + resourcePath);
	}

	@Override
	public boolean trySaveRecoveryToDatabase(Model model, String recoveryFileUri) {
		return false;
	}

	@Override
	public void saveRecoveryToDatabase(Model model, String recoveryFileUri) throws IOException {
	}

	@Override
	public void registerDbFileScheme(FileOpFlags fileOpFlags) {
	}
}
