package com.zentaria.util.interfaces;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipFile;

import com.zentaria.util.classes.AbstractFileScheme;
import com.zentaria.util.classes.FileTransfer;
import com.zentaria.util.classes.FlFileTypes;

/**
 * Base of the file managers, with the flag strings that file operations take: how a file name
 * is read (relative to the model, to the application documents, as a URI, for download, ...).
 * The operations here work on the local file system; file managers for other places override them.
 */
public abstract class FileOpFlags {

	public static final String DEFAULT = "default";
	public static final String DEFAULT_FLAGS = DEFAULT;
	public static final String DEFAULT_MODEL_TAG = "modeltag";
	public static final String DEFAULT_URI = "uri";
	public static final String APP_DOCS = "appdocs";
	public static final String DOWNLOAD = "download";
	public static final String READ_ONLY_CHECK = "readonlycheck";
	public static final String EMPTY = "";
	/** The characters that separate parts of a path. */
	public static final String SEPARATORS = "/\\";

	/** Size and modification time of a file. */
	public static class FileInfo {
		public final long lastModified;
		public final long length;

		public FileInfo(long lastModified, long length) {
			this.lastModified = lastModified;
			this.length = length;
		}
	}

	/** Removes the registered file schemes. */
	public abstract void clear();

	public abstract void register(String schemeName);

	public abstract void register(AbstractFileScheme scheme);

	public abstract File resolveFile(String fileName, String modelTag, boolean createCopy);

	public abstract String[] listFiles(String dir, String flags, boolean dirs, boolean files, String pattern, FlFileTypes.Type[] types);

	public boolean exists(String path, String flags) {
		return new File(path).exists();
	}

	public boolean isDirectory(String path, String flags) {
		return new File(path).isDirectory();
	}

	public FileInfo getFileInfo(String path) {
		File f = new File(path);
		return new FileInfo(f.lastModified(), f.length());
	}

	/** The file, when it exists or need not exist; null otherwise. */
	public File getLocalFile(String path, String flags, boolean mustExist, boolean createCopy) {
		File f = new File(path);
		return !mustExist || f.exists() ? f : null;
	}

	/** The path of the named entry when the archive holds it, as archive!/entry; null otherwise. */
	public String findEntry(String archive, String entry, String flags) {
		try (ZipFile zip = new ZipFile(archive)) {
			return zip.getEntry(entry) == null ? null : archive + "!/" + entry;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The file a name refers to: as given when absolute, else the first existing one beside the
	 * model or in the search path (separated by the path separator); null when none exists.
	 */
	public String resolvePath(String name, String modelPath, String searchPath, String modelTag) {
		File f = new File(name);
		if (f.isAbsolute())
			return f.exists() ? f.getPath() : null;
		String dirs = (modelPath == null ? "" : new File(modelPath).getParent() + File.pathSeparator) + (searchPath == null ? "" : searchPath);
		for (String d : dirs.split(File.pathSeparator)) {
			File c = new File(d, name);
			if (!d.isEmpty() && c.exists())
				return c.getPath();
		}
		return null;
	}

	/** The client paths for the requested files; on the local file system the names requested. */
	public String[] getClientPaths(List<FileTransfer> requests) {
		return requests.stream().map(FileTransfer::getFileName).toArray(String[]::new);
	}

	public String[] getClientPathsForModel(String modelTag, List<FileTransfer> requests) {
		return getClientPaths(requests);
	}

	/** Copies each transfer's file to its client path (the transfer's file name). */
	public void copyFiles(List<FileTransfer> transfers, String modelTag, boolean overwrite, boolean move) {
		for (FileTransfer t : transfers) {
			File from = t.getFile(), to = new File(t.getFileName());
			try {
				if (!from.getAbsoluteFile().equals(to.getAbsoluteFile()) && (overwrite || !to.exists())) {
					com.zentaria.util.methods.FlFileUtil.copyFile(from, to);
					if (move)
						from.delete();
				}
			} catch (IOException e) {
				throw new com.zentaria.util.exceptions.FlException("Failed_to_copy_file_X#" + from, e);
			}
		}
	}
}
