package com.zentaria.util.api;

/** The API migrator of one API version. */
public class VersionedApiMigrator extends ApiMigrator {

	private VersionedApiMigrator(int version) {
		super(ApiMigratorRegistry.migrationsAfter(version));
	}

	public static VersionedApiMigrator forVersion(int version) {
		return new VersionedApiMigrator(version);
	}
}
