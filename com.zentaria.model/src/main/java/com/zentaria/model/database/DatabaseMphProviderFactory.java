/*
 * Supplies one DatabaseMphProvider, chosen on the first call and cached in a static field. A
 * plugin extension is looked up under PROVIDER_CLASS_NAME only in preview database mode or during
 * tests. Otherwise, or when no extension is found, a fallback is used whose reading and loading
 * throw UnsupportedOperationException and whose saving and scheme registration do nothing.
 */
package com.zentaria.model.database;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.IModelManager;
import com.zentaria.model.util.LoadedModel;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.methods.PluginUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class DatabaseMphProviderFactory {

	private static final String PROVIDER_CLASS_NAME = "com.zentaria.model.databasemphprovider";
	private static DatabaseMphProvider instance;

	private DatabaseMphProviderFactory() {
	}

	public static DatabaseMphProvider getInstance() {
		if (instance == null) {
			// Once instance is set it never changes, so these system checks only matter on the
			// first call.
			if (SystemUtil.isPreviewModelDatabase() || SystemUtil.isRunningTest()) {
				instance = loadProvider(PROVIDER_CLASS_NAME, DatabaseMphProvider.class);

			}
			// Reached both when no lookup was made and when the lookup found nothing.
			if (instance == null) {
				instance = new UnsupportedDatabaseMphProvider();
			}
		}

		return instance;
	}

	private static <T> T loadProvider(String providerClassName, Class<T> providerInterface) {
		// Null or no extensions means no provider. More than one throws IllegalStateException
		// instead of picking one, and exactly one is cast unchecked to T.
		Object[] providers = PluginUtil.getExtensions(providerClassName, providerInterface);

		if (providers == null || providers.length == 0) {
			return null;
		} else if (providers.length > 1) {
			throw new IllegalStateException(
					"Internal error. An unexpected number of extensions found for " + providerClassName);
		} else {
			return (T) providers[0];
		}
	}

	/**
	 * Fallback used when no database provider extension is available. Reading
	 * and loading throw an exception; saving does nothing.
	 */
	private static class UnsupportedDatabaseMphProvider implements DatabaseMphProvider {

		@Override
		public InputStream getModelResourceInputStream(UUID dbSourceKey, String dbSourceLabel, UUID dbModelVersionKey,
				String resourceLocation) throws IOException {
			throw new UnsupportedOperationException(
					"Internal error. Reading data from a database is not supported.");
		}

		@Override
		public LoadedModel loadModelFromDatabase(IModelManager manager, String path, UUID dbkey, String dblabel,
				UUID mvKey, ModelLoadTask task, ModelLoadOptions.LoadMode mode, boolean compareOnly,
				String... warnings) {
			throw new UnsupportedOperationException(
					"Internal error. Loading a model from a database is not supported.");
		}

		@Override
		public boolean trySaveRecoveryToDatabase(Model model, String mphPath) {
			// Returns false so a caller can tell that no recovery model was saved.
			return false; // Do nothing
		}

		@Override
		public void saveRecoveryToDatabase(Model model, String mphPath) throws IOException {
			// Do nothing
		}

		@Override
		public void registerDbFileScheme(FileOpFlags flags) {
			// do nothing
		}

	}
}
