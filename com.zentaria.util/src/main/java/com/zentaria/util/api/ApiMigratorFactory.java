package com.zentaria.util.api;

/** Creates API migrators (see {@link ApiMigrator}). */
public final class ApiMigratorFactory {

	private ApiMigratorFactory() {
	}

	public static ApiMigrator create(int version) {
		return ApiMigrator.forVersion(version);
	}

	public static ApiMigrator getMigrator(int version) {
		return ApiMigrator.forVersion(version);
	}

	/** The migrator with all renamings. */
	public static ApiMigrator getMigrator() {
		return ApiMigrator.getInstance();
	}
}
