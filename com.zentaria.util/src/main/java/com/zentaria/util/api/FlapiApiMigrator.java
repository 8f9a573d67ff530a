package com.zentaria.util.api;

/** API migrators by version (see {@link ApiMigrator}). */
public final class FlapiApiMigrator {

	private FlapiApiMigrator() {
	}

	public static ApiMigrator getMigrator(int version) {
		return ApiMigrator.forVersion(version);
	}
}
