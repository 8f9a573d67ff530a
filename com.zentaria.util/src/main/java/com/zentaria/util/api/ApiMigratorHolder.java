package com.zentaria.util.api;

/** The shared API migrator (see {@link ApiMigrator}). */
public final class ApiMigratorHolder {

	private ApiMigratorHolder() {
	}

	public static ApiMigrator getInstance() {
		return ApiMigrator.getInstance();
	}
}
