package com.zentaria.util.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.zentaria.util.api.migration.ApiMigration;

/**
 * The API renamings by the API version that made them. A model saved with an older API version
 * gets the renamings of all later versions.
 */
public final class ApiMigratorRegistry {

	private static final Map<Integer, List<IApiMigrator>> migrators = new TreeMap<Integer, List<IApiMigrator>>();

	private ApiMigratorRegistry() {
	}

	/** Adds the renamings that the API version introduced. */
	public static synchronized void register(int version, IApiMigrator migrator) {
		migrators.computeIfAbsent(version, k -> new ArrayList<IApiMigrator>()).add(migrator);
	}

	/** The renamings made after the given API version. */
	static synchronized List<ApiMigration> migrationsAfter(int version) {
		List<ApiMigration> r = new ArrayList<ApiMigration>();
		migrators.forEach((v, list) -> {
			if (v > version)
				for (IApiMigrator m : list)
					for (ApiMigration a : m.getMigrations())
						r.add(a);
		});
		return r;
	}

	/** The migrator for a model of the given API version. */
	public static ApiMigrator get(int version) {
		return ApiMigrator.forVersion(version);
	}

	/** The migrator with all renamings. */
	public static ApiMigrator getInstance() {
		return ApiMigrator.getInstance();
	}
}
