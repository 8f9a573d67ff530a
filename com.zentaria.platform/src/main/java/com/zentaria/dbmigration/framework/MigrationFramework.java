package com.zentaria.dbmigration.framework;

import com.zentaria.nativeutil.data.IModelAttributeUtil;
import com.zentaria.nativeutil.runnable.ModelLoadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Migrates the nodes of older model files to the current version of their model type. The
 * migration steps of a type take its version from one number to the next; this build knows no
 * steps (their definitions are resources it does not have), so every type is at its first version,
 * 1 (the loaders read a version of 0 as a missing one), and a file needs no migration.
 */
public class MigrationFramework
{
	/** A post-load migrator to create for a node, with the data the migration saved for it. */
	public static class MigratorUpdate
	{
		public final String migratorName;
		public final Object savedData;
		private final String entityRef;

		public MigratorUpdate(String migratorName, String entityRef, Object savedData)
		{
			this.migratorName = migratorName;
			this.entityRef = entityRef;
			this.savedData = savedData;
		}

		/** The reference of the node the migrator is for. */
		public String getEntityRef()
		{
			return entityRef;
		}
	}

	private static MigrationFramework instance;

	protected final IModelAttributeUtil attributeUtil;
	private final List<MigratorUpdate> migratorUpdates = new ArrayList<MigratorUpdate>();

	protected MigrationFramework(IModelAttributeUtil attributeUtil)
	{
		this.attributeUtil = attributeUtil;
	}

	/** The framework of this process, made on the first call. */
	public static synchronized MigrationFramework getInstance(IModelAttributeUtil attributeUtil)
	{
		if (instance == null)
			instance = new MigrationFramework(attributeUtil);
		return instance;
	}

	/** The id under which files of the type are stored. */
	public int getTypeId(ModelTypes type)
	{
		return type.ordinal();
	}

	/** The first version plus the number of migration steps known for the type. */
	public int getCurrentVersion(ModelTypes type)
	{
		return 1;
	}

	/** Prints the steps that migrate a node of the type from the version to the current one. */
	public void printMigrations(ModelTypes type, int fromVersion, MigratedNode node)
	{
		System.out.println("Migrating " + node + " (" + type + ") from version " + fromVersion + " to " + getCurrentVersion(type) + ": no migration steps");
	}

	/** Migrates the node of the type from the version to the current one; returns the errors. */
	public List<RuntimeException> migrate(ModelTypes type, int fromVersion, MigratedNode node, ModelLoadTask loadTask, double progressWeight)
	{
		List<RuntimeException> errors = new ArrayList<RuntimeException>();
		if (fromVersion > getCurrentVersion(type))
			errors.add(new IllegalStateException("Version " + fromVersion + " of " + type + " is newer than " + getCurrentVersion(type)));
		loadTask.addProgress(progressWeight);
		return errors;
	}

	/** The post-load migrators that the last migration asked for. */
	public List<MigratorUpdate> getMigratorUpdates()
	{
		return Collections.unmodifiableList(migratorUpdates);
	}
}
