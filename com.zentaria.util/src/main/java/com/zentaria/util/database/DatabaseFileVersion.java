package com.zentaria.util.database;

import java.net.URI;
import java.time.Instant;
import java.util.Arrays;
import java.util.Optional;

import com.zentaria.util.methods.FlStringUtil;

/** A database file version, read from its dbfile location URI. */
public final class DatabaseFileVersion {

	private final Location loc;

	private DatabaseFileVersion(Location loc) {
		this.loc = loc;
	}

	public static DatabaseFileVersion b(String uri) {
		return new DatabaseFileVersion(new Location(uri));
	}

	public Location.Database a() {
		return loc.database();
	}

	/** The file item key. */
	public String b() {
		return loc.required("itemKey");
	}

	/** The file version key. */
	public String e() {
		return loc.required("itemVersionKey");
	}

	public Optional<DatabaseEntityWorkflowType> f() {
		return loc.saveType();
	}

	public Optional<DatabaseEntityVersionType> g() {
		return loc.versionType();
	}

	/** The version title. */
	public String h() {
		return loc.params.getOrDefault("title", "");
	}

	public Optional<Instant> i() {
		return loc.saved();
	}

	public Optional<String> j() {
		return loc.optional("savedBy");
	}

	public Optional<String> k() {
		return loc.optional("owner");
	}

	/** The segments of the file's path in the database: the location's path, dbfile:///a/b?... */
	public String[] l() {
		String p = loc.uri.getRawPath() == null ? "" : loc.uri.getRawPath().replaceFirst("^/+", "");
		return p.isEmpty() ? new String[0] : Arrays.stream(p.split("/")).map(FlStringUtil::decodeURIQueryElement).toArray(String[]::new);
	}

	public URI p() {
		return loc.uri;
	}
}
