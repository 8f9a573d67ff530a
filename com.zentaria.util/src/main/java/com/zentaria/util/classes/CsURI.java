package com.zentaria.util.classes;

import java.net.URI;

/**
 * A URI of a location, such as a database model (dbmodel:///...) or file (dbfile:///...).
 */
public final class CsURI {

	private final URI uri;

	private CsURI(URI uri) {
		this.uri = uri;
	}

	/** Parses the URI; throws IllegalArgumentException if it is not one. */
	public static CsURI a(String uri) {
		return new CsURI(URI.create(uri));
	}

	private static boolean hasScheme(String uri, String scheme) {
		return uri != null && uri.regionMatches(true, 0, scheme + ":", 0, scheme.length() + 1);
	}

	/** Whether the string is a database model URI (dbmodel:). */
	public static boolean d(String uri) {
		return hasScheme(uri, "dbmodel");
	}

	/** Whether the string is a database file URI (dbfile:). */
	public static boolean e(String uri) {
		return hasScheme(uri, "dbfile");
	}

	public URI toURI() {
		return uri;
	}

	@Override
	public String toString() {
		return uri.toString();
	}
}
