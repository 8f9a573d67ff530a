/*
 * Three identical static routes to a new ApiMigrator for an API version.
 */
package com.zentaria.util.api;

/** Access to the API migrators by version. */
public final class ApiMigrators {

	private ApiMigrators() {
	}

	/**
	 * Version 3 gets only renamings registered above 3.
	 */
	public static ApiMigrator forVersion(int version) {
		return ApiMigrator.forVersion(version);
	}

	public static ApiMigrator get(int version) {
		return ApiMigrator.forVersion(version);
	}

	public static ApiMigrator getMigrator(int version) {
		return ApiMigrator.forVersion(version);
	}
}
