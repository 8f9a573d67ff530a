package com.zentaria.util.classes;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * The location of a model file: a URI ("file:", "plugin:", "db:" or a registered file scheme) or
 * a relative path.
 */
public final class ModelFileLocation {

	private final URI uri;

	private ModelFileLocation(URI uri) {
		this.uri = uri;
	}

	private static boolean hasScheme(String s) {
		// A drive letter ("C:\...") is no scheme.
		return s.matches("^[A-Za-z][A-Za-z0-9+.\\-]+:.*");
	}

	/** A location from a URI string or, for a string without a scheme, a local path. */
	public static ModelFileLocation parse(String s) {
		if (s == null || s.isEmpty())
			return new ModelFileLocation(URI.create(""));
		if (!hasScheme(s))
			return fromPath(s);
		try {
			return new ModelFileLocation(new URI(s.replace(" ", "%20").replace('\\', '/')));
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException("Invalid location: " + s, e);
		}
	}

	public static ModelFileLocation of(String s) {
		return parse(s);
	}

	public static ModelFileLocation create(String s) {
		return parse(s);
	}

	public static ModelFileLocation fromString(String s) {
		return parse(s);
	}

	public static ModelFileLocation fromUri(String s) {
		return parse(s);
	}

	/** The location of a local file path. */
	public static ModelFileLocation fromPath(String path) {
		return new ModelFileLocation(new File(path).getAbsoluteFile().toURI());
	}

	public static ModelFileLocation fromLocalPath(String path) {
		return fromPath(path);
	}

	/** A relative location; the path parts are separated by "/". */
	public static ModelFileLocation parseRelative(String path) {
		try {
			return new ModelFileLocation(new URI(null, null, path.replace('\\', '/'), null));
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException("Invalid path: " + path, e);
		}
	}

	public static ModelFileLocation create(String scheme, String host, int port, String[] path, String query, String fragment) {
		try {
			return new ModelFileLocation(new URI(scheme, null, host, port, "/" + String.join("/", path), query, fragment));
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The last part of a path. */
	public static String getFileName(String path) {
		String p = path.replace('\\', '/');
		return p.substring(p.lastIndexOf('/') + 1);
	}

	/** The label of a file: its name without the extension. */
	public static String toLabel(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	/** The path of a file URI as a path of this file system. */
	public static String toLocalPath(String uriPath) {
		return new File(uriPath).getPath();
	}

	public String getScheme() {
		return uri.getScheme();
	}

	public String getHost() {
		return uri.getHost();
	}

	public int getPort() {
		return uri.getPort();
	}

	public String getQuery() {
		return uri.getQuery();
	}

	public String getFragment() {
		return uri.getFragment();
	}

	/** The decoded path. */
	public String getPath() {
		return uri.getPath() != null ? uri.getPath() : uri.getSchemeSpecificPart();
	}

	public String[] getPathSegments() {
		String p = getPath();
		if (p == null || p.isEmpty())
			return new String[0];
		return (p.startsWith("/") ? p.substring(1) : p).split("/");
	}

	public String[] getPathParts() {
		return getPathSegments();
	}

	public String getFileName() {
		return getFileName(getPath());
	}

	public String getName() {
		return getFileName();
	}

	public boolean isUri() {
		return uri.getScheme() != null;
	}

	public boolean isFileUri() {
		return "file".equalsIgnoreCase(uri.getScheme());
	}

	public boolean isLocalFile() {
		return isFileUri();
	}

	public boolean isFile() {
		return isFileUri();
	}

	/** A file URI or a path. */
	public boolean isLocal() {
		return !isUri() || isFileUri();
	}

	public boolean hasPath() {
		String p = getPath();
		return p != null && !p.isEmpty();
	}

	public boolean exists() {
		return isLocal() && hasPath() && new File(getPath()).exists();
	}

	public boolean isPlugin() {
		return "plugin".equalsIgnoreCase(uri.getScheme());
	}

	public boolean isDatabase() {
		return "db".equalsIgnoreCase(uri.getScheme());
	}

	public boolean isDatabaseLocation() {
		return isDatabase();
	}

	/** Whether the location belongs to a registered file scheme. */
	public boolean isManagedFile() {
		return isUri() && ImageTokenService.getInstance().isValidTarget(uri.getScheme() + ":///");
	}

	/** Whether the location is an entry in an archive ("archive!/entry"). */
	public boolean isArchiveEntry() {
		return uri.toString().contains("!/");
	}

	public URL toURL() {
		try {
			return uri.toURL();
		} catch (MalformedURLException | IllegalArgumentException e) {
			throw new IllegalStateException("Location is no URL: " + uri, e);
		}
	}

	public URL toUrl() {
		return toURL();
	}

	public URL getUrl() {
		return toURL();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ModelFileLocation && ((ModelFileLocation) o).uri.equals(uri);
	}

	@Override
	public int hashCode() {
		return uri.hashCode();
	}

	@Override
	public String toString() {
		return uri.toString();
	}
}
