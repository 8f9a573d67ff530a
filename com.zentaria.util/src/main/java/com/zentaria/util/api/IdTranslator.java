package com.zentaria.util.api;

/** Renamed names of the API (see {@link ApiMigrator}). */
public final class IdTranslator {

	private IdTranslator() {
	}

	public static ApiMigrator getInstance() {
		return ApiMigrator.getInstance();
	}
}
