package com.zentaria.util.api;

/** API migrators by version (see {@link ApiMigrator}). */
public final class ApiMigratorProvider {

	private ApiMigratorProvider() {
	}

	public static ApiMigrator get(int version) {
		return ApiMigrator.forVersion(version);
	}
}
