package com.zentaria.model.database;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.IModelManager;
import com.zentaria.model.util.LoadedModel;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.util.interfaces.FileOpFlags;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Provides database related functionality required for opening mph models from
 * a Database source
 */
public interface DatabaseMphProvider {

	/**
	 * Returns a resource as input stream, which can then be used to load data for a
	 * model from the database source.
	 * 
	 * @param dbSourceKey         the identifier of the database source.
	 * @param dbSourceLabel       the label of the database source.
	 * 
	 * @param dbModelVersionKey   the identifier of the database model version
	 *                            locating the resource of interest
	 * @param resourcePath        path pointing to the resource of interest.
	 * 
	 * @return an input stream
	 * 
	 * @throws IOException if an I/O issue occurs.
	 *
	 */
	public InputStream getModelResourceInputStream(UUID dbSourceKey, String dbSourceLabel, UUID dbModelVersionKey,
			String resourcePath) throws IOException;

	/**
	 * Convenience overload that unpacks the source key and label from the descriptor and passes
	 * its model version key.
	 */
	default InputStream getModelResourceInputStream(DatabaseModelDescriptor dbModelDescriptor, String resourcePath)
			throws IOException {
		DatabaseDescriptor dbDescriptor = dbModelDescriptor.getDatabaseDescriptor();
		return getModelResourceInputStream(dbDescriptor.getDbSourceKey(), dbDescriptor.getDbSourceLabel(),
				dbModelDescriptor.getDbModelVersionKey(), resourcePath);
	}

	/**
	 * Reads a model from a database backed location.
	 * 
	 * @param modelManager      the model manager to which the loaded model is added.
	 * @param mphPath           the path to the mph file.
	 * 
	 * @return a {@link LoadedModel} wrapper object for the loaded model.
	 * @throws IOException              if an I/O error occurs
	 * 
	 */
	public LoadedModel loadModelFromDatabase(IModelManager modelManager, String mphPath, UUID dbSourceKey,
			String dbSourceLabel, UUID dbModelVersionKey, ModelLoadTask modelLoadTask, ModelLoadOptions.LoadMode mode,
			boolean compareOnly, String... warnings) throws IOException;

	/**
	 * default method for convenience.
	 */
	default LoadedModel loadModelFromDatabase(IModelManager manager, String path, DatabaseModelDescriptor dbModelInfo,
			ModelLoadTask modelLoadTask, ModelLoadOptions.LoadMode mode, boolean compareOnly, String... warnings)
			throws IOException {
		DatabaseDescriptor dbDescriptor = dbModelInfo.getDatabaseDescriptor();
		return loadModelFromDatabase(manager, path, dbDescriptor.getDbSourceKey(), dbDescriptor.getDbSourceLabel(),
				dbModelInfo.getDbModelVersionKey(), modelLoadTask, mode, compareOnly, warnings);

	}

	/**
	 * Saves a copy of the model as a database recovery model.
	 * 
	 * @return flag whether recovery model was saved
	 */
	public boolean trySaveRecoveryToDatabase(Model model, String recoveryFileUri);

	/**
	 * Unlike trySaveRecoveryToDatabase, failures are reported by throwing instead of a false
	 * return.
	 */
	public void saveRecoveryToDatabase(Model model, String recoveryFileUri) throws IOException;

	public void registerDbFileScheme(FileOpFlags fileOpFlags);

}
