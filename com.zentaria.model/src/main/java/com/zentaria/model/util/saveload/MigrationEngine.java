package com.zentaria.model.util.saveload;

import com.zentaria.dbmigration.framework.MigratedNode;
import com.zentaria.dbmigration.framework.MigrationFramework;
import com.zentaria.dbmigration.framework.ModelTypes;
import com.zentaria.model.data.IPostLoadMigrator;
import com.zentaria.model.data.MetaModel;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Root;
import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.nativemph.util.FileResourceManager;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.util.exceptions.FlException;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Migration engine has two functions. It does data migration (outsourced to model migration framework) and it is responsible
 * for calling preInit and postInit methods on registered {@link IPostLoadMigrator} objects.
 */
public class MigrationEngine
{
	/**
	 * Pairs a post-load migrator with the node it targets and the data saved for it during
	 * migration.
	 */
	private static class MigrationEntry
	{
		final IPostLoadMigrator migrator;
		final Node node;
		final Object value;

		private MigrationEntry(IPostLoadMigrator migrator, Node node, Object savedData)
		{
			this.migrator = migrator;
			this.node = node;
			this.value = savedData;
		}

		@Override
		public String toString()
		{
			return migrator.getClass().getSimpleName() + ", " + node + ", " + value;
		}
	}

	/**
	 * Entries are filled by migrate and reused by both the pre-init and post-init passes, so
	 * migrate must run first.
	 */
	private final List<MigrationEntry> entries = new ArrayList<>();
	private final MigrationFramework framework;
	private boolean verbose;

	public MigrationEngine(MigrationFramework framework, boolean verbose)
	{
		this.framework = framework;
		this.verbose = verbose;
	}

	public Root migrate(MetaModel metaModel, List<RuntimeException> errors, ModelLoadTask loadTask, double progressWeight, MigratedNode node, int targetVersion, BinaryResourceProvider binaryProvider, FileResourceManager resourceManager)
	{
		if (verbose)
		{
			framework.printMigrations(ModelTypes.MODEL, targetVersion, node);
		}

		// progress reporting is done in framework.migrate
		errors.addAll(framework.migrate(ModelTypes.MODEL, targetVersion, node, loadTask, progressWeight * 0.5));
		errors.addAll(node.getMigrationErrors());

		Root root = Root.loadMigrated(node, metaModel, binaryProvider, resourceManager);
		collectMigrators(root, entries);

		// report the other half of migration progress
		loadTask.addProgress(progressWeight* 0.5);
		return root;
	}

	/**
	 * Instantiates the post load migrators registered by the framework and pairs each
	 * of them with the node it is registered for.
	 */
	private void collectMigrators(Root rootNode, List<MigrationEntry> entries)
	{
		// Migrator names are resolved as classes in this package and need a public no-argument
		// constructor.
		var packageStr = "com.zentaria.model.postloadmigration.";

		// go through all migrators that have specified update action
		for (MigrationFramework.MigratorUpdate migUpdate : (List<MigrationFramework.MigratorUpdate>) (List) framework.getMigratorUpdates())
		{
			IPostLoadMigrator migrator;
			String className = packageStr + migUpdate.migratorName;
			try
			{
				Constructor<IPostLoadMigrator> constructor = (Constructor<IPostLoadMigrator>) Class.forName(className).getConstructor();
				migrator = constructor.newInstance();
			} 
			catch (Throwable e1)
			{
				// Any failure to create a migrator aborts the migration.
				throw new FlException(e1);
			}

			// find the node with the entity Id, for which the migrator is registered
			// the node may be null
			Node node = rootNode.parseRef(migUpdate.getEntityRef());
			// Migrators whose target node no longer resolves are skipped silently.
			if (node != null)
			{
				// migrator is registered for the node with the entity Id
				entries.add(new MigrationEntry(migrator, node, migUpdate.savedData));
			}
		}
	}

	public List<RuntimeException> preInitMigration()
	{
		List<RuntimeException> errors = new ArrayList<RuntimeException>();
		// A failing migrator does not stop the others; its exception is collected and returned.
		for (MigrationEntry entry : entries)
		{
			try
			{
				entry.migrator.preReinitializeMigration(entry.node.getObjectEntity(), entry.value);
			} catch (RuntimeException e)
			{
				errors.add(e);
			}
		}
		return errors;
	}

	public List<RuntimeException> postInitMigration()
	{
		List<RuntimeException> errors = new ArrayList<RuntimeException>();
		for (MigrationEntry entry : entries)
		{
			try
			{
				entry.migrator.postReinitializeMigration(entry.node.getObjectEntity(), entry.value);
			} catch (RuntimeException e)
			{
				errors.add(e);
			}
		}
		return errors;
	}
}
