/*
 * Wraps a Location parsed from a dbmodel URI and reads each field from the query parameters that
 * were decoded once at construction. Required keys throw IllegalArgumentException when absent;
 * optional ones give an empty Optional when absent or empty.
 */
package com.zentaria.util.database;

import java.net.URI;
import java.time.Instant;
import java.util.Optional;

import com.zentaria.util.classes.CsURI;

/** A database model version, read from its dbmodel location URI. */
public final class DatabaseModelVersion {

	private final Location loc;

	private DatabaseModelVersion(Location loc) {
		this.loc = loc;
	}

	/**
	 * Parses the URI's string form at once, so a URI without a query string fails here with
	 * IllegalArgumentException.
	 */
	public static DatabaseModelVersion a(CsURI uri) {
		return new DatabaseModelVersion(new Location(uri.toString()));
	}

	public Location.Database a() {
		return loc.database();
	}

	/** The model item key. */
	public String b() {
		return loc.required("itemKey");
	}

	/** The model version key. */
	public String f() {
		return loc.required("itemVersionKey");
	}

	public Optional<DatabaseEntityWorkflowType> g() {
		return loc.saveType();
	}

	public Optional<DatabaseEntityVersionType> h() {
		return loc.versionType();
	}

	/** The version title. */
	public String i() {
		return loc.params.getOrDefault("title", "");
	}

	public Optional<Instant> j() {
		return loc.saved();
	}

	public Optional<String> k() {
		return loc.optional("savedBy");
	}

	public Optional<String> l() {
		return loc.optional("owner");
	}

	public URI p() {
		return loc.uri;
	}
}
