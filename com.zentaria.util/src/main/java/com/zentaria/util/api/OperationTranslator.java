package com.zentaria.util.api;

/** Renamed names of the API (see {@link ApiMigrator}). */
public final class OperationTranslator {

	private OperationTranslator() {
	}

	public static ApiMigrator getInstance() {
		return ApiMigrator.getInstance();
	}
}
