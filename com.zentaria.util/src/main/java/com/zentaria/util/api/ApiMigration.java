/*
 * Delegates to ApiMigrator; each call builds a fresh migrator from the renamings registered at
 * call time.
 */
package com.zentaria.util.api;

/** API migrators (see {@link ApiMigrator}). */
public final class ApiMigration {

	private ApiMigration() {
	}

	public static ApiMigrator getInstance() {
		return ApiMigrator.getInstance();
	}

	public static ApiMigrator forVersion(int version) {
		return ApiMigrator.forVersion(version);
	}
}
