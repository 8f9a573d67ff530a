package com.zentaria.util.database;

/** Icons of database item versions. */
public final class DatabaseEntityVersionIcons {

	private DatabaseEntityVersionIcons() {
	}

	/** The icon file of a version: the draft icon for drafts, else the icon of the version type. */
	public static String a(DatabaseEntityWorkflowType save, DatabaseEntityVersionType version) {
		if (save == DatabaseEntityWorkflowType.DRAFT)
			return "db_draft_entity_versions.png";
		return "db_" + version.a() + "_entity_versions.png";
	}
}
