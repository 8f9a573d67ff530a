package com.zentaria.util.api;

/** Renamed names of the API (see {@link ApiMigrator}). */
public final class ApiNameMap {

	private ApiNameMap() {
	}

	public static ApiMigrator getInstance() {
		return ApiMigrator.getInstance();
	}
}
