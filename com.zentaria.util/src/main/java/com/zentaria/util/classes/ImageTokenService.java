package com.zentaria.util.classes;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.zentaria.util.interfaces.FileOpFlags;

/**
 * Resolves file tokens: paths, file URIs and URIs "scheme:///path" of the registered file
 * schemes, to the files they stand for. Temporary and output files go to the temporary folder.
 */
public class ImageTokenService extends FileOpFlags {

	/** The access mode used when no other is given. */
	public static final String DEFAULT_MODE = "default";

	private static final ImageTokenService instance = new ImageTokenService();

	/** A resolved location. */
	public static class Source {
		/** The file path or URI. */
		public final String location;

		public Source(String location) {
			this.location = location;
		}
	}

	/** A resolved token: the URI, the file's archive (if in one) and whether it exists. */
	public static class Token extends Source {
		public final String uri;
		public final String archivePath;
		public final String archiveId;
		public final boolean cached;
		public final boolean exists;

		public Token(String location, String uri, String archivePath, boolean cached, boolean exists) {
			super(location);
			this.uri = uri;
			this.archivePath = archivePath;
			this.archiveId = archivePath != null ? FileManagerUtil.getArchiveId(archivePath, null) : null;
			this.cached = cached;
			this.exists = exists;
		}
	}

	/** Whether an image id could be resolved and whether its file exists. */
	public static class ImageToken {
		public final boolean resolved;
		public final boolean exists;

		public ImageToken(boolean resolved, boolean exists) {
			this.resolved = resolved;
			this.exists = exists;
		}
	}

	/** Existence of a file. */
	public static class Status {
		public final boolean exists;
		public final boolean isFile;

		public Status(boolean exists, boolean isFile) {
			this.exists = exists;
			this.isFile = isFile;
		}
	}

	private final List<AbstractFileScheme> schemes = new ArrayList<>();
	private final Set<String> schemeNames = new HashSet<>();
	private final Set<String> uniqueNames = new HashSet<>();

	protected ImageTokenService() {
	}

	public static ImageTokenService getInstance() {
		return instance;
	}

	public static ImageTokenService getFileSchemeRegistry() {
		return instance;
	}

	public static ImageTokenService getClientFileManager() {
		return instance;
	}

	public static ImageTokenService getServerFileManager() {
		return instance;
	}

	public static ImageTokenService getLocalFileManager() {
		return instance;
	}

	// --- schemes ---

	public synchronized void clear() {
		schemes.clear();
		schemeNames.clear();
	}

	public synchronized void register(AbstractFileScheme scheme) {
		schemes.add(scheme);
		schemeNames.add(scheme.getName());
	}

	/** Registers a scheme name with no files of its own (such as a model tag). */
	public synchronized void register(String schemeName) {
		schemeNames.add(schemeName);
	}

	/** Removes the schemes of a model. */
	public synchronized void removeTokens(String modelTag) {
		schemes.removeIf(s -> s.getTag().equals(SchemeTagUtil.createTag(s.getName(), modelTag)));
	}

	/** Scheme tags are made from the model tags when asked for, so nothing is kept to rename. */
	public void tagChanged(String from, String to) {
	}

	private static String schemeOf(String token) {
		int i = token == null ? -1 : token.indexOf(":///");
		return i > 0 ? token.substring(0, i) : null;
	}

	/** Whether the prefix "scheme:///" belongs to a registered scheme. */
	public synchronized boolean isValidTarget(String prefix) {
		String s = schemeOf(prefix);
		return s != null && schemeNames.contains(s);
	}

	private synchronized File schemeFile(String token) {
		String s = schemeOf(token);
		if (s == null)
			return null;
		for (AbstractFileScheme scheme : schemes) {
			if (scheme.getName().equals(s)) {
				try {
					File f = scheme.schemePathToServerPathSafe(token);
					if (f != null)
						return f;
				} catch (RuntimeException e) {
					// the scheme does not take this URI; try the next one
				}
			}
		}
		return null;
	}

	/** The file of a path, file URI or scheme URI; null if a scheme URI resolves to nothing. */
	public File toFile(String token) {
		if (schemeOf(token) != null && !token.startsWith("file:"))
			return schemeFile(token);
		return FileManagerUtil.toFile(token);
	}

	// --- tokens ---

	public Token resolve(String token) {
		File f = toFile(token);
		String uri = f != null ? f.toURI().toString() : token;
		String archive = null;
		int bang = token.indexOf("!/");
		if (bang > 0)
			archive = token.substring(0, bang);
		return new Token(f != null ? f.getPath() : token, uri, archive, false, f != null && f.exists());
	}

	public ImageToken getToken(String id) {
		File f = toFile(id);
		return new ImageToken(f != null, f != null && f.exists());
	}

	public Status getStatus(String fileName) {
		File f = toFile(fileName);
		return new Status(f != null && f.exists(), f != null && f.isFile());
	}

	public boolean isResolvable(String fileName) {
		return toFile(fileName) != null;
	}

	public boolean isAbsolutePath(String path) {
		return schemeOf(path) != null || new File(path).isAbsolute();
	}

	/** Whether the path is a client path, not a scheme URI. */
	public boolean isClientPath(String path) {
		return schemeOf(path) == null;
	}

	public String toURI(String path) {
		return new File(path).toURI().toString();
	}

	public String toBrowserSource(String path) {
		File f = toFile(path);
		return f != null ? f.toURI().toString() : path;
	}

	public File resolveFile(String fileName, String modelTag, boolean createCopy) {
		File f = toFile(fileName);
		if (f == null || !createCopy || !f.isFile())
			return f;
		File copy = FileManagerUtil.getTempFile(f.getName(), modelTag);
		FileManagerUtil.copyFile(f, copy.getPath(), null);
		return copy;
	}

	public String resolveFileName(String fileName, String format) {
		File f = toFile(fileName);
		return f != null ? f.getPath() : fileName;
	}

	public File getLocalFile(String fileName, String format, boolean mustExist) {
		File f = toFile(fileName);
		return f == null || (mustExist && !f.exists()) ? null : f;
	}

	public File getOutputFile(String fileName, String format) {
		return toFile(fileName);
	}

	/** Puts a written output file at its place, unless it was written there. */
	public void commitOutputFile(File file, String fileName, String format) {
		File target = toFile(fileName);
		if (target != null && !target.getAbsoluteFile().equals(file.getAbsoluteFile()))
			FileManagerUtil.copyFile(file, target.getPath(), null);
	}

	/** The file name to use for an output copy of the displayed file. */
	public String createOutputFileName(String displayPath, String modelTag) {
		return FileManagerUtil.getFileName(displayPath, modelTag);
	}

	/** The path of an output file in the temporary folder. */
	public String getOutputPath(String name) {
		return new File(System.getProperty("java.io.tmpdir"), name).getPath();
	}

	/** The path of a new temporary file with the given extension. */
	public String createClientFile(String extension) {
		return FileManagerUtil.createTempFile(extension, null).getPath();
	}

	public String createToken(String fileName) {
		return getOutputPath(uniqueName(fileName));
	}

	public String resolveExtension(String extension) {
		return extension;
	}

	/** A name not handed out before: the name itself, or with _1, _2, ... before the extension. */
	public synchronized String uniqueName(String name) {
		String candidate = name;
		int dot = name.lastIndexOf('.');
		for (int i = 1; !uniqueNames.add(candidate); i++)
			candidate = dot > 0 ? name.substring(0, dot) + "_" + i + name.substring(dot) : name + "_" + i;
		return candidate;
	}

	public void copy(String from, String to, String modelTag) {
		File f = toFile(from);
		File t = toFile(to);
		if (f != null && t != null)
			FileManagerUtil.copyFile(f, t.getPath(), modelTag);
	}

	public void copyImage(String from, String to, String modelTag) {
		copy(from, to, modelTag);
	}

	public String[] listFiles(String dir, String flags, boolean dirs, boolean files, String pattern, FlFileTypes.Type[] types) {
		File d = toFile(dir);
		return d == null ? new String[0] : FileManagerUtil.listFiles(d.getPath(), flags, dirs, files, pattern, types);
	}

	public String[] listDirectories(String dir, String flags, int options, boolean sorted, String pattern) {
		return listFiles(dir, flags, true, false, pattern, null);
	}

	/** Opens the URL in the desktop's browser. */
	public void openUrl(String url, String flags) {
		try {
			if (Desktop.isDesktopSupported())
				Desktop.getDesktop().browse(URI.create(url));
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** Files in the local file system can be locked. */
	public boolean hasLockSupport() {
		return true;
	}

	public boolean isReadOnlyFile(String path, String flags) {
		File f = toFile(path);
		return f != null && f.exists() && !f.canWrite();
	}

	public boolean isReadOnlyDotNet(String path, boolean hasTemporaryFile) {
		return isReadOnlyFile(path, null);
	}
}
