package com.zentaria.util.classes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.zentaria.util.exceptions.FlException;

/**
 * A file scheme: URIs "name:///a/b" that stand for files on the server. Subclasses map the path
 * of a URI to a server file; the URI is split into the scheme name followed by the path parts.
 */
public abstract class AbstractFileScheme {

	/** The server files that URIs were last resolved to, by URI. */
	private static final Map<String, File> registered = new ConcurrentHashMap<>();

	private final String name;

	protected AbstractFileScheme(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The tag that identifies this scheme among the registered ones. */
	public abstract String getTag();

	protected abstract boolean requiresEmptyAuthority();

	protected abstract int getMinURIComponents();

	protected abstract int getMaxURIComponents();

	/** The server file of the URI; throws if there is none. */
	protected abstract File schemePathToServerPath(String uri);

	/** The server file of the URI, or null. */
	protected abstract File schemePathToServerPathSafe(String uri);

	protected abstract boolean isForbidsWrite(String uri);

	protected FlException createWriteException(String uri) {
		FlException ex = new FlException("File_is_read-only");
		ex.addParameterPair("URI", uri);
		return ex;
	}

	/**
	 * Splits the URI into the scheme name and the path parts, checking the scheme, the
	 * authority and the number of parts.
	 */
	protected String[] processURI(String uri) {
		String prefix = name + "://";
		if (uri == null || !uri.startsWith(prefix))
			throw new IllegalArgumentException("Invalid URI for scheme " + name + ": " + uri);
		String rest = uri.substring(prefix.length());
		int slash = rest.indexOf('/');
		String authority = slash < 0 ? rest : rest.substring(0, slash);
		if (requiresEmptyAuthority() && !authority.isEmpty())
			throw new IllegalArgumentException("URI must have an empty authority: " + uri);
		List<String> parts = new ArrayList<>();
		parts.add(name);
		if (slash >= 0)
			for (String p : rest.substring(slash + 1).split("/"))
				if (!p.isEmpty())
					parts.add(p);
		if (parts.size() < getMinURIComponents() || parts.size() > getMaxURIComponents())
			throw new IllegalArgumentException("Invalid number of path parts in URI: " + uri);
		return parts.toArray(new String[0]);
	}

	/** Records the server file that the URI was resolved to. */
	protected void registerSecurity(String uri, File file) {
		if (file != null)
			registered.put(uri, file);
		else
			registered.remove(uri);
	}

	/** The server file that the URI was last resolved to, or null. */
	public static File getRegisteredFile(String uri) {
		return registered.get(uri);
	}

	/** The file name of the URI: its last path part. */
	public String getFilename(String uri) {
		String[] parts = processURI(uri);
		return parts[parts.length - 1];
	}

	public boolean isDirectory(String uri) {
		File f = schemePathToServerPathSafe(uri);
		return f != null && f.isDirectory();
	}

	/** Throws if the URI's file must not be written. */
	public void validateForWriting(String uri) {
		if (isForbidsWrite(uri))
			throw createWriteException(uri);
	}

	/** The server file to write for the URI. */
	public File createFile(String uri) {
		validateForWriting(uri);
		return schemePathToServerPath(uri);
	}

	public boolean createDirectory(String uri) {
		validateForWriting(uri);
		File f = schemePathToServerPath(uri);
		return f.isDirectory() || f.mkdirs();
	}

	/** The server file of the URI, or null. */
	public File resolve(String uri) {
		return schemePathToServerPathSafe(uri);
	}
}
