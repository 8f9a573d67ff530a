/*
 * Holds the non-null key and label of a database source and converts them to flat name/value
 * pairs, or back from XML attributes or a URI query map. The names "databaseSourceKey" and
 * "databaseLabel" are shared by the writer and both readers, so they must change together.
 */
package com.zentaria.model.database;

import com.zentaria.util.interfaces.AttributeMap;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Contains the database information of database model file
 */
public class DatabaseDescriptor {
	private final UUID dbSourceKey;
	private final String dbSourceLabel;

	public DatabaseDescriptor(UUID dbSourceKey, String dbSourceLabel) {
		Objects.requireNonNull(dbSourceKey, "dbSourceKey");
		Objects.requireNonNull(dbSourceLabel, "dbSourceLabel");
		this.dbSourceKey = dbSourceKey;
		this.dbSourceLabel = dbSourceLabel;
	}

	public UUID getDbSourceKey() {
		return dbSourceKey;
	}

	public String getDbSourceLabel() {
		return dbSourceLabel;
	}

	public String[] toAttributePairs() {
		return new String[] { "databaseSourceKey", dbSourceKey.toString(), "databaseLabel", dbSourceLabel };
	}

	@Override
	public String toString() {
		return String.format("[DbSourceKey = %s, DbSourceLabel = %s]", dbSourceKey, dbSourceLabel);
	}

	/**
	 * A malformed key makes UUID.fromString throw IllegalArgumentException, and a null label is
	 * rejected by the constructor.
	 */
	public static DatabaseDescriptor fromAttributes(AttributeMap attributeMap) {
		return new DatabaseDescriptor(UUID.fromString(attributeMap.getAttribute("databaseSourceKey")),
				attributeMap.getAttribute("databaseLabel"));
	}

	public static DatabaseDescriptor fromQueryParameters(Map<String, String> queryParameters) {
		return new DatabaseDescriptor(UUID.fromString(queryParameters.get("databaseSourceKey")),
				queryParameters.get("databaseLabel"));
	}

}
