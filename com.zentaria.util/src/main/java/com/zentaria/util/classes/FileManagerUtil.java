package com.zentaria.util.classes;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.methods.XmlDocumentIo;

/**
 * File access for models and the program. Paths are file system paths or file URIs; the mode,
 * flags and model tag arguments select among client, server and model files. This process keeps
 * all files in its own file system: the client and the server side are the same here, unless the
 * system property zentaria.server is set, which marks a server process.
 */
public final class FileManagerUtil {

	/** The images stored in a model file. */
	public enum ModelImageType {
		MODEL("modelimage.png"), SELECTION("selectionimage.png"), DEFAULT("modelimage.png"),
		STANDARD("modelimage.png"), THUMBNAIL("modelimage.png"), SMALL("modelimage_small.png"),
		MEDIUM("modelimage_medium.png"), LARGE("modelimage_large.png"), EXTRA_LARGE("modelimage_extralarge.png");

		private final String fileName;

		ModelImageType(String fileName) {
			this.fileName = fileName;
		}

		/** The name of the image's entry in the model archive. */
		public String getFileName() {
			return fileName;
		}
	}

	private static final String SERVER_PROPERTY = "zentaria.server";
	private static final String KEEP_FILES_PROPERTY = "zentaria.keepfiles";

	private FileManagerUtil() {
	}

	private static UncheckedIOException unchecked(IOException e) {
		return new UncheckedIOException(e);
	}

	// --- session ---

	public static boolean isServerMode() {
		return Boolean.getBoolean(SERVER_PROPERTY);
	}

	public static boolean isServerSide() {
		return isServerMode();
	}

	public static boolean useServerFiles() {
		return isServerMode();
	}

	public static boolean isStandalone() {
		return !isServerMode();
	}

	public static boolean isLocalSession() {
		return !isServerMode();
	}

	public static boolean isLocalClient() {
		return !isServerMode();
	}

	public static boolean isLocalFileSystem() {
		return !isServerMode();
	}

	public static boolean isClientPathLocal() {
		return !isServerMode();
	}

	public static boolean hasDirectFileAccess() {
		return !isServerMode();
	}

	public static boolean useDirectPaths() {
		return !isServerMode();
	}

	/** Whether temporary files are kept (system property zentaria.keepfiles). */
	public static boolean keepFiles() {
		return Boolean.getBoolean(KEEP_FILES_PROPERTY);
	}

	public static boolean keepTemporaryFiles() {
		return keepFiles();
	}

	// --- paths ---

	/** A file URI or URL turned into a path; other strings are returned unchanged. */
	public static String uriToPath(String uri) {
		if (uri == null)
			return null;
		if (uri.startsWith("file:")) {
			try {
				return new File(new URI(uri.replace(" ", "%20"))).getPath();
			} catch (URISyntaxException | IllegalArgumentException e) {
				return uri.substring(uri.startsWith("file://") ? 7 : 5);
			}
		}
		return uri;
	}

	public static String urlToPath(String url) {
		return uriToPath(url);
	}

	public static String pathToUrl(String path) {
		return new File(path).toURI().toString();
	}

	public static String createURI(String path) {
		return pathToUrl(path);
	}

	public static String toLocalFilename(String webFilename) {
		return uriToPath(webFilename);
	}

	public static String toLocalPath(String location) {
		return uriToPath(location);
	}

	/** A path written with forward slashes. */
	public static String toWebFilename(String fileName) {
		return fileName == null ? null : fileName.replace('\\', '/');
	}

	public static String resolvePath(String path) {
		return path == null ? null : new File(uriToPath(path)).getAbsolutePath();
	}

	public static String resolveLocation(String path) {
		return resolvePath(path);
	}

	public static String getLocation(String path) {
		return resolvePath(path);
	}

	public static String getLocalPath(String uri) {
		return resolvePath(uri);
	}

	/** The path with the platform's separators and without "." and ".." parts. */
	public static String normalizePath(String path) {
		if (path == null)
			return null;
		String p = uriToPath(path).replace('/', File.separatorChar).replace('\\', File.separatorChar);
		return Path.of(p).normalize().toString();
	}

	public static String normalizePath(String path, String flags) {
		return normalizePath(path);
	}

	public static String formatPath(String path, String flags) {
		return normalizePath(path);
	}

	public static String getPath(File file, String flags) {
		return file.getAbsolutePath();
	}

	public static File toFile(String path) {
		return new File(uriToPath(path));
	}

	public static File toFile(String path, String flags) {
		return toFile(path);
	}

	public static String getFileName(String path, String flagsOrTag) {
		String p = uriToPath(path).replace('\\', '/');
		return p.substring(p.lastIndexOf('/') + 1);
	}

	public static String getName(String path, String flags) {
		return getFileName(path, flags);
	}

	public static String getResourceFileName(String path, String flags) {
		return getFileName(path, flags);
	}

	public static String getServerFilename(String path, String tag) {
		return getFileName(path, tag);
	}

	public static String getModelFileName(String path, String tag) {
		return getFileName(path, tag);
	}

	/** The parent folder's path; "" when there is none. */
	public static String getParentPath(String path, String flags) {
		String parent = new File(uriToPath(path)).getParent();
		return parent != null ? parent : "";
	}

	public static String getParent(String path, String tag) {
		return getParentPath(path, tag);
	}

	/** The parent folder's name. */
	public static String getParentName(String path, String flags) {
		String parent = getParentPath(path, flags);
		return parent.isEmpty() ? "" : getFileName(parent, flags);
	}

	/** The folder of a save location: the location itself if it is a folder, else its parent. */
	public static String l(String location, String tag) {
		File f = toFile(location);
		return f.isDirectory() ? f.getPath() : getParentPath(location, tag);
	}

	public static String getModelPath(String path, String tag) {
		return resolvePath(path);
	}

	public static String getChildPath(String parent, String child, String flags) {
		return new File(uriToPath(parent), child).getPath();
	}

	public static String joinPath(String parent, String child, String flags) {
		return getChildPath(parent, child, flags);
	}

	public static String combinePath(String parent, String child, String mode) {
		return getChildPath(parent, child, mode);
	}

	public static String buildPath(String parent, String child, String mode) {
		return getChildPath(parent, child, mode);
	}

	/** The path made absolute: a relative one is resolved against the working folder. */
	public static String getRelativePath(String path, String flags) {
		File f = new File(uriToPath(path));
		if (f.isAbsolute())
			return f.getPath();
		return new File(System.getProperty("user.dir"), path).getPath();
	}

	public static String toAbsolute(String path, String tag) {
		return resolvePath(path);
	}

	public static boolean isAbsolute(String path, String tag) {
		return new File(uriToPath(path)).isAbsolute();
	}

	public static boolean isAbsoluteFile(String path, String mode) {
		return isAbsolute(path, mode);
	}

	public static boolean isAbsoluteFilename(String path, String tag) {
		return isAbsolute(path, tag);
	}

	/** The path with its extension replaced (ext given with or without the dot). */
	public static String replaceExtension(String path, String ext, String tag) {
		String name = getFileName(path, tag);
		int dot = name.lastIndexOf('.');
		String base = dot >= 0 ? path.substring(0, path.length() - name.length() + dot) : path;
		return base + (ext.startsWith(".") ? ext : "." + ext);
	}

	/** A path for an output file next to the given file, named like the given name. */
	public static String createOutputPath(String name, File file) {
		return new File(file.getParentFile(), getFileName(name, null)).getPath();
	}

	public static String modelNameFromPath(String path, String tag) {
		String name = getFileName(path, tag);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** The path of an entry inside an archive: archive path, "!/", entry. */
	public static String resolveArchivePath(String archivePath, String entry, String flags) {
		return archivePath + "!/" + entry;
	}

	/** An id of the archive: its normalized absolute path. */
	public static String getArchiveId(String archivePath, String flags) {
		return normalizePath(resolvePath(archivePath));
	}

	/** The folder of the model libraries (system property zentaria.libraries, else ./libraries). */
	public static String getLibraryRoot() {
		return System.getProperty("zentaria.libraries", new File(System.getProperty("user.dir"), "libraries").getPath());
	}

	/** The licence key of a library file: the name of the library folder that holds it. */
	public static String getLicenseKey(String path, String mode) {
		String root = normalizePath(getLibraryRoot());
		String p = normalizePath(resolvePath(path));
		if (!p.startsWith(root + File.separator))
			return "";
		String rest = p.substring(root.length() + 1);
		int sep = rest.indexOf(File.separatorChar);
		return sep > 0 ? rest.substring(0, sep) : "";
	}

	/** The kinds of localized description resources of an add-in's group: the key of each begins with its prefix. */
	public enum DescriptionResource {
		LABEL("label/"),
		DOCUMENTATION("documentation/");

		private final String prefix;

		DescriptionResource(String prefix) {
			this.prefix = prefix;
		}

		public String getPrefix() {
			return prefix;
		}
	}

	/** The URI of the file of the name under the scheme ("embedded:///" and "a.txt" give "embedded:///a.txt"). */
	public static String buildUri(String scheme, String fileName, String tag) {
		return scheme + fileName;
	}

	/** The URI of a new temporary file with the extension of the given name, for a copy of the file. */
	public static String temporaryUri(String fileName, File file) {
		return pathToUrl(createTempFile(fileName, null).getPath());
	}

	/** The description file of an entity: its name with the extension .txt, in the library root. */
	public static String getDescriptionPath(String entityName) {
		return new File(getLibraryRoot(), entityName + ".txt").getPath();
	}

	// --- files ---

	public static File getFile(String path, String flagsOrTag, boolean mustExist) {
		File f = toFile(path);
		return !mustExist || f.exists() ? f : null;
	}

	public static File getFile(String path, String flags) {
		return toFile(path);
	}

	public static File getFile(String path, boolean load, String mode) {
		File f = toFile(path);
		return !load || f.exists() ? f : null;
	}

	public static File findFile(String path, String flags, boolean mustExist) {
		return getFile(path, flags, mustExist);
	}

	public static File getLocalFile(String path, String tag) {
		return toFile(path);
	}

	public static File getLocalFile(String path, String tag, boolean mustExist) {
		return getFile(path, tag, mustExist);
	}

	public static File getServerFile(String path, String flags) {
		return toFile(path);
	}

	public static File getFileForWrite(String path, String tag) {
		return toFile(path);
	}

	public static File getWritableFile(String path, String flags) {
		return toFile(path);
	}

	public static boolean exists(String path, String flags) {
		return toFile(path).exists();
	}

	public static boolean fileExists(String path, String tag) {
		return toFile(path).isFile();
	}

	public static boolean localFileExists(String path, String tag) {
		return fileExists(path, tag);
	}

	public static boolean isDirectory(String path, String flags) {
		return toFile(path).isDirectory();
	}

	public static boolean isAccessible(String path, String mode) {
		File f = toFile(path);
		return f.exists() && f.canRead();
	}

	public static boolean isReadable(String path, String tag) {
		return toFile(path).canRead();
	}

	public static boolean isReadOnly(String path, String flags) {
		File f = toFile(path);
		return f.exists() && !f.canWrite();
	}

	/** Whether the path is an existing file that can be written. */
	public static boolean isWritableFile(String path, String flags) {
		File f = toFile(path);
		return f.isFile() && f.canWrite();
	}

	/** Whether the file can be written: it is writable, or it is missing in a writable folder. */
	public static boolean canWrite(String path, String tag) {
		File f = toFile(path).getAbsoluteFile();
		if (f.exists())
			return f.canWrite();
		File parent = f.getParentFile();
		return parent != null && parent.isDirectory() && parent.canWrite();
	}

	public static boolean i(String path, String tag) {
		return canWrite(path, tag);
	}

	/** Whether the file can be created: it does not exist and its folder is writable. */
	public static boolean canCreate(String path, String tag) {
		return !toFile(path).exists() && canWrite(path, tag);
	}

	public static boolean mkdirs(String path, String flags) {
		File f = toFile(path);
		return f.isDirectory() || f.mkdirs();
	}

	public static void deleteFile(String path, String flags) {
		try {
			Files.deleteIfExists(toFile(path).toPath());
		} catch (IOException e) {
			throw unchecked(e);
		}
	}

	public static void deleteClientFile(String path, String flags) {
		deleteFile(path, flags);
	}

	/**
	 * Lists the paths in a folder: folders and/or files, with names matching the pattern
	 * (regular expression, null: all) and files accepted by one of the types (null: all).
	 */
	public static String[] listFiles(String dir, String flags, boolean dirs, boolean files, String pattern, FlFileTypes.Type[] types) {
		File[] entries = toFile(dir).listFiles();
		List<String> result = new ArrayList<>();
		if (entries != null) {
			for (File e : entries) {
				if (e.isDirectory() ? !dirs : !files)
					continue;
				if (pattern != null && !e.getName().matches(pattern))
					continue;
				if (e.isFile() && types != null && FlFileTypes.getFilter(e, types) == null)
					continue;
				result.add(e.getPath());
			}
		}
		result.sort(null);
		return result.toArray(new String[0]);
	}

	private static void copy(File from, File to) {
		try {
			File parent = to.getAbsoluteFile().getParentFile();
			if (parent != null)
				parent.mkdirs();
			if (!from.getAbsoluteFile().equals(to.getAbsoluteFile()))
				Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw unchecked(e);
		}
	}

	private static void move(File from, File to) {
		try {
			File parent = to.getAbsoluteFile().getParentFile();
			if (parent != null)
				parent.mkdirs();
			if (!from.getAbsoluteFile().equals(to.getAbsoluteFile()))
				Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw unchecked(e);
		}
	}

	public static void copyFile(File from, String to, String flags) {
		copy(from, toFile(to));
	}

	public static void copyToPath(File from, String to, String tag) {
		copy(from, toFile(to));
	}

	public static void copyToClient(File from, String to, String tag) {
		copy(from, toFile(to));
	}

	public static void copyToClient(File from, String to, String tag, boolean delete) {
		commitFile(from, to, tag, true, delete);
	}

	public static void copyFileToClient(File from, String to, String tag, boolean delete) {
		copyToClient(from, to, tag, delete);
	}

	public static void transferToClient(File from, String to, String flags, boolean delete) {
		copyToClient(from, to, flags, delete);
	}

	public static void sendFileToClient(File from, String to, String tag) {
		copy(from, toFile(to));
	}

	public static void uploadFile(File from, String to, String tag, boolean delete) {
		copyToClient(from, to, tag, delete);
	}

	public static void copyToOutput(File from, String to, String tag, boolean delete) {
		copyToClient(from, to, tag, delete);
	}

	public static void importFile(File from, String to, String tag, boolean delete) {
		copyToClient(from, to, tag, delete);
	}

	public static void moveFile(File from, String to, String flags) {
		move(from, toFile(to));
	}

	public static void renameFile(File from, String to, String flags) {
		move(from, toFile(to));
	}

	public static void moveTempFile(File temp, String to, String tag) {
		move(temp, toFile(to));
	}

	/** A temporary file with the given extension (".x" or "x"), or with the extension of the given file. */
	public static File createTempFile(String extension, String tag) {
		try {
			String name = new File(extension).getName();
			int dot = name.lastIndexOf('.');
			File f = File.createTempFile("zentaria", dot >= 0 ? name.substring(dot) : "." + name);
			if (!keepTemporaryFiles())
				f.deleteOnExit();
			return f;
		} catch (IOException e) {
			throw unchecked(e);
		}
	}

	/** A temporary file to write instead of the given one; commitTempFile puts it in place. */
	public static File getTempFile(String path, String mode) {
		String name = getFileName(path, mode);
		int dot = name.lastIndexOf('.');
		return createTempFile(dot >= 0 ? name.substring(dot) : ".tmp", mode);
	}

	public static void commitTempFile(File temp, String path, String mode) {
		move(temp, toFile(path));
	}

	public static void commitFile(File file, String path, String flags) {
		copy(file, toFile(path));
	}

	/** Puts the written file at the path; delete: remove the written file afterwards. */
	public static void commitFile(File file, String path, String tag, boolean overwrite, boolean delete) {
		File target = toFile(path);
		if (target.exists() && !overwrite)
			return;
		copy(file, target);
		if (delete && !file.getAbsoluteFile().equals(target.getAbsoluteFile()))
			file.delete();
	}

	public static void finishFileWrite(File file, String path, String tag) {
		copy(file, toFile(path));
	}

	/** A file to write output to; finishOutputFile puts it at the path. */
	public static File prepareOutputFile(String path, String tag) {
		return getTempFile(path, tag);
	}

	public static void finishOutputFile(File file, String path, String tag) {
		move(file, toFile(path));
	}

	// --- archives ---

	/** Extracts an archive entry to the folder (or a temporary file); null if there is none. */
	public static File extractFile(File archive, String entryName, File destDir, boolean temporary) {
		try (ZipFile zip = new ZipFile(archive)) {
			ZipEntry entry = zip.getEntry(entryName);
			if (entry == null)
				return null;
			File out;
			if (destDir == null) {
				out = createTempFile(entryName.contains(".") ? entryName.substring(entryName.lastIndexOf('.')) : ".tmp", null);
			} else {
				out = new File(destDir, getFileName(entryName, null));
				destDir.mkdirs();
			}
			if (temporary && !keepTemporaryFiles())
				out.deleteOnExit();
			try (InputStream in = zip.getInputStream(entry)) {
				Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return out;
		} catch (IOException e) {
			return null;
		}
	}

	public static File extractImageFile(File archive, String imageName, File destDir, boolean temporary) {
		return extractFile(archive, imageName, destDir, temporary);
	}

	public static String extractImagePath(String archivePath, String imageName, String flags, String destDir, boolean temporary) {
		File f = extractFile(toFile(archivePath), imageName, destDir != null ? toFile(destDir) : null, temporary);
		return f != null ? f.getPath() : null;
	}

	/** The model image and the selection image of a model file; entries missing are null. */
	public static File[] getModelImageFiles(File archive) {
		return new File[] { extractImageFile(archive, ModelImageType.MODEL.getFileName(), null, true),
				extractImageFile(archive, ModelImageType.SELECTION.getFileName(), null, true) };
	}

	public static String[] getModelImagePaths(String archivePath) {
		File[] files = getModelImageFiles(toFile(archivePath));
		return new String[] { files[0] != null ? files[0].getPath() : null, files[1] != null ? files[1].getPath() : null };
	}

	// --- XML ---

	private static XmlElement2 parseXml(InputStream in) throws IOException {
		XmlElement2 root = new XmlElement2("", null);
		try {
			XmlDocumentIo.newParserFactory().newSAXParser().parse(new InputSource(in), new XmlSaxHandler(root));
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e);
		}
		AttributeMap[] top = root.getRootElements();
		return top.length > 0 ? (XmlElement2) top[0] : null;
	}

	/** The document element of an XML file; null if the file cannot be read. */
	public static XmlElement2 readXml(String path) {
		try (InputStream in = Files.newInputStream(toFile(path).toPath())) {
			return parseXml(in);
		} catch (IOException e) {
			return null;
		}
	}

	/** The model information (modelinfo.xml) in a model's folder; null if there is none. */
	public static AttributeMap readModelInfo(String folder) {
		File f = new File(toFile(folder), "modelinfo.xml");
		return f.isFile() ? readXml(f.getPath()) : null;
	}

	public static AttributeMap loadModelInfo(String folder, boolean required) throws IOException {
		AttributeMap info = readModelInfo(folder);
		if (info == null && required)
			throw new IOException("No model information in " + folder);
		return info;
	}

	/** The model information (modelinfo.xml) in a model file; null if it has none. */
	public static AttributeMap readFileInfo(String modelFile) {
		try (ZipFile zip = new ZipFile(toFile(modelFile))) {
			ZipEntry entry = zip.getEntry("modelinfo.xml");
			if (entry == null)
				return null;
			try (InputStream in = zip.getInputStream(entry)) {
				return parseXml(in);
			}
		} catch (IOException e) {
			return null;
		}
	}

	// --- texts ---

	/** The first line of the comments is the title, the rest the description. */
	public static String[] splitTitleAndDescription(String comments) {
		if (comments == null)
			return new String[] { "", "" };
		String c = comments.trim();
		int nl = c.indexOf('\n');
		return nl < 0 ? new String[] { c, "" } : new String[] { c.substring(0, nl).trim(), c.substring(nl + 1).trim() };
	}

	public static String[] splitComments(String comments) {
		return splitTitleAndDescription(comments);
	}

	/** The text with its markup tags (&lt;...&gt;) removed. */
	public static String removeTags(String text) {
		return text == null ? "" : text.replaceAll("<[^>]*>", "");
	}

	/** The text in lower case with its white space runs made single spaces. */
	public static String toSearchText(String text) {
		return text == null ? "" : text.toLowerCase(Locale.ROOT).replaceAll("\\s+", " ").trim();
	}

	/** Comments are sent to the client as they are. */
	public static String translateForClient(String text) {
		return text;
	}

	/** Whether the text is a resource key: one word of letters, digits and underscores. */
	public static boolean isLocalizedKey(String text) {
		return text != null && !text.isEmpty() && text.matches("[A-Za-z][A-Za-z0-9_]*");
	}

	/** The lines of a description file: the title and the rest. */
	public static String[] readDescription(String path) {
		try {
			return splitTitleAndDescription(Files.readString(toFile(path).toPath()));
		} catch (IOException e) {
			return new String[] { "", "" };
		}
	}

	/** Whether the path names a file of the type: one of its extensions (any file for "*"). */
	public static boolean isOfType(String path, FlFileTypes.Type type) {
		String lower = path.toLowerCase(java.util.Locale.ROOT);
		for (String ext : new FlFileTypes(type).getExtensions()) {
			if ("*".equals(ext) || lower.endsWith("." + ext)) {
				return true;
			}
		}
		return false;
	}

	/** The path without the extension of the type that it ends with; the path itself when it ends with none. */
	public static String removeExtension(String path, FlFileTypes.Type type) {
		String lower = path.toLowerCase(java.util.Locale.ROOT);
		for (String ext : new FlFileTypes(type).getExtensions()) {
			if (!"*".equals(ext) && lower.endsWith("." + ext)) {
				return path.substring(0, path.length() - ext.length() - 1);
			}
		}
		return path;
	}

	/** The part of the path of the type: the folder of a file for a directory, else the file's name. */
	public static String getPathPart(String path, FlFileTypes.Type type) {
		File f = new File(path);
		if (type == FlFileTypes.Type.DIRECTORY) {
			return f.isDirectory() ? f.getPath() : f.getParent();
		}
		return f.getName();
	}
}
