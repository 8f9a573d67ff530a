package com.zentaria.util.api;

/** Reads and writes values under the renamed names of an older API version. */
public class CompatibilitySetGet extends ApiMigrator {

	private CompatibilitySetGet(int version) {
		super(ApiMigratorRegistry.migrationsAfter(version));
	}

	public static CompatibilitySetGet forVersion(int version) {
		return new CompatibilitySetGet(version);
	}
}
