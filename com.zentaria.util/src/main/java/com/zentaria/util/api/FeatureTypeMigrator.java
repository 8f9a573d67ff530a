package com.zentaria.util.api;

/** Renamed names of the API (see {@link ApiMigrator}). */
public final class FeatureTypeMigrator {

	private FeatureTypeMigrator() {
	}

	public static ApiMigrator getInstance() {
		return ApiMigrator.getInstance();
	}
}
