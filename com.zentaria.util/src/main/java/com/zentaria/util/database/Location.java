package com.zentaria.util.database;

import java.net.URI;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.zentaria.util.methods.FlStringUtil;

/**
 * A database location URI (dbmodel:/// or dbfile:///) read into its query parameters: the
 * database (key and label), the item and version keys, and the version's metadata.
 */
public class Location {

	/** The database of a location. */
	public static final class Database {
		private final String key;
		private final String label;

		Database(String key, String label) {
			this.key = key;
			this.label = label;
		}

		/** The database key. */
		public String a() {
			return key;
		}

		/** The database configuration label. */
		public String b() {
			return label;
		}
	}

	final URI uri;
	final Map<String, String> params = new HashMap<String, String>();

	Location(String uri) {
		this.uri = URI.create(uri);
		String q = this.uri.getRawQuery();
		if (q == null)
			throw new IllegalArgumentException("No query string.");
		for (String s : q.split("&")) {
			String[] kv = s.split("=", 2);
			params.put(FlStringUtil.decodeURIQueryElement(kv[0]), kv.length > 1 ? FlStringUtil.decodeURIQueryElement(kv[1]) : "");
		}
	}

	String required(String key) {
		String v = params.get(key);
		if (v == null)
			throw new IllegalArgumentException("No " + key + ".");
		return v;
	}

	Optional<String> optional(String key) {
		return Optional.ofNullable(params.get(key)).filter(v -> !v.isEmpty());
	}

	Database database() {
		return new Database(required("databaseKey"), required("databaseLabel"));
	}

	Optional<DatabaseEntityWorkflowType> saveType() {
		return optional("saveTypeId").map(DatabaseEntityWorkflowType::a);
	}

	Optional<DatabaseEntityVersionType> versionType() {
		return optional("versionTypeId").map(DatabaseEntityVersionType::a);
	}

	Optional<Instant> saved() {
		return optional("saved").map(Instant::parse);
	}
}
