package com.zentaria.migration;

import com.zentaria.loader.ModelLoader;
import com.zentaria.util.methods.PluginUtil;

/**
 * Loads model files of the older (EMF) format: it registers the packages of the contributed
 * IModelMigratorInfo objects with its model loader. Versions are those of the migration framework.
 */
public class ModelMigrator
{
	public static final String MIGRATOR_INFO_EXTENSION = "com.zentaria.migration.modelmigratorinfo";

	private static ModelMigrator instance;
	private static final ModelLoader modelLoader = new ModelLoader();

	private boolean active;

	private ModelMigrator()
	{
	}

	public static synchronized ModelMigrator getInstance()
	{
		if (instance == null)
		{
			instance = new ModelMigrator();
			updateModels();
		}
		return instance;
	}

	/** Makes the migrator and registers the contributed packages, once. */
	public static void initialize()
	{
		getInstance();
	}

	/** Registers the packages of the contributed migrator infos again, e.g. after designs changed. */
	public static synchronized void updateModels()
	{
		IModelMigratorInfo[] infos = PluginUtil.getExtensions(MIGRATOR_INFO_EXTENSION, IModelMigratorInfo.class);
		for (IModelMigratorInfo info : infos)
			modelLoader.registerPackage(info.getEPackage());
	}

	public static ModelLoader getModelLoader()
	{
		return modelLoader;
	}

	public synchronized void activate()
	{
		active = true;
	}

	public synchronized void deactivate()
	{
		active = false;
	}

	public synchronized boolean isActive()
	{
		return active;
	}

	/** The version of the model files of this build. */
	public MigrationVersion getCurrentVersion()
	{
		return modelLoader.getCurrentVersion();
	}

	/** The version of the release, the same as getCurrentVersion. */
	public MigrationVersion getCurrentRelease()
	{
		return getCurrentVersion();
	}

	public MigrationVersion getVersionInfo()
	{
		return getCurrentVersion();
	}
}
