package com.zentaria.util.methods;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.exceptions.FlException;

import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipOutputStream;

/**
 * File helpers: copying, reading and writing text (UTF-8), table text files, names and paths.
 */
public final class FlFileUtil {

	private static final List<Runnable> unlockers = new CopyOnWriteArrayList<Runnable>();

	private FlFileUtil() {
	}

	// ---- closing

	public static void closeQuietly(Closeable c) {
		if (c != null)
			try {
				c.close();
			} catch (IOException e) {
				// closing errors are of no use to the caller
			}
	}

	public static void close(Closeable c) {
		closeQuietly(c);
	}

	public static void closeReader(Closeable c) {
		closeQuietly(c);
	}

	public static void closeWriter(Closeable c) {
		closeQuietly(c);
	}

	// ---- copying

	/** Copies the file, making the target's folder. */
	public static void copyFile(File from, File to) throws IOException {
		copyFile(from, to, false);
	}

	/**
	 * Copies the file over the target, making the target's folder; append: its content is added at the
	 * end of the target instead, as with openWriter's append (a table's save gives both the same flag).
	 */
	public static void copyFile(File from, File to, boolean append) throws IOException {
		if (to.getParentFile() != null)
			to.getParentFile().mkdirs();
		if (append)
			Files.write(to.toPath(), Files.readAllBytes(from.toPath()), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		else
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static void copy(File from, File to) throws IOException {
		copyFile(from, to);
	}

	/** Copies a file (its folder made first); throws IOException on failure. */
	public static void a(File from, File to) throws IOException {
		if (to.getParentFile() != null)
			to.getParentFile().mkdirs();
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static void copy(URL from, File to) throws IOException {
		try (InputStream in = from.openStream()) {
			copyStreamToFile(in, to);
		}
	}

	public static void copyUrlToFile(URL from, File to) throws IOException {
		copy(from, to);
	}

	/** Writes the stream to the file and closes the stream. */
	public static void copyStreamToFile(InputStream in, File to) throws IOException {
		try (InputStream i = in) {
			if (to.getParentFile() != null)
				to.getParentFile().mkdirs();
			Files.copy(i, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static void copyToFile(InputStream in, File to) throws IOException {
		copyStreamToFile(in, to);
	}

	public static void writeZipEntry(String name, InputStream in, ZipOutputStream out) throws IOException {
		out.putNextEntry(new ZipEntry(name));
		in.transferTo(out);
		out.closeEntry();
	}

	public static void deleteFile(File f) {
		if (f != null && f.exists() && !f.delete())
			f.deleteOnExit();
	}

	// ---- readers and writers

	public static BufferedReader openReader(File f) throws IOException {
		return Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8);
	}

	public static BufferedReader newReader(File f) throws IOException {
		return openReader(f);
	}

	public static BufferedReader newBufferedReader(File f) throws IOException {
		return openReader(f);
	}

	public static BufferedWriter openWriter(File f, boolean append) throws IOException {
		if (f.getParentFile() != null)
			f.getParentFile().mkdirs();
		return append ? Files.newBufferedWriter(f.toPath(), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND)
				: Files.newBufferedWriter(f.toPath(), StandardCharsets.UTF_8);
	}

	public static BufferedWriter createWriter(File f) throws IOException {
		return openWriter(f, false);
	}

	public static BufferedWriter newWriter(File f) throws IOException {
		return openWriter(f, false);
	}

	public static BufferedWriter newBufferedWriter(File f) throws IOException {
		return openWriter(f, false);
	}

	/** A UTF-8 writer to the file; FileNotFoundException when the file cannot be opened. */
	public static BufferedWriter newBufferedWriter(String path) throws java.io.UnsupportedEncodingException, FileNotFoundException {
		try {
			return openWriter(new File(path), false);
		} catch (java.io.UnsupportedEncodingException | FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw new FileNotFoundException(path + ": " + e.getMessage());
		}
	}

	public static PrintWriter openPrintWriter(String path) throws IOException {
		return new PrintWriter(openWriter(new File(path), false));
	}

	public static OutputStream newOutputStream(File f) throws IOException {
		return Files.newOutputStream(f.toPath());
	}

	public static byte[] readBytes(File f) throws IOException {
		return Files.readAllBytes(f.toPath());
	}

	public static byte[] readAllBytes(File f) throws IOException {
		return readBytes(f);
	}

	public static String readFileToString(File f) throws IOException {
		return new String(readBytes(f), StandardCharsets.UTF_8);
	}

	public static String[] readLines(File f) throws IOException {
		return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8).toArray(new String[0]);
	}

	public static void writeLines(File f, String[] lines) throws IOException {
		try (BufferedWriter w = openWriter(f, false)) {
			for (String l : lines) {
				w.write(l);
				w.newLine();
			}
		}
	}

	public static void appendLines(File f, String[] lines) throws IOException {
		try (BufferedWriter w = openWriter(f, true)) {
			for (String l : lines) {
				w.write(l);
				w.newLine();
			}
		}
	}

	// ---- names and paths

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	/** The last part of a path, after '/' or '\'. */
	public static String getFileName(String path) {
		int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return path.substring(i + 1);
	}

	public static String fileNameOf(String path) {
		return getFileName(path);
	}

	/** The extension of the file name with its dot (".mph"), as its callers compare and append it; "" when none. */
	public static String getExtension(String path) {
		String n = getFileName(path);
		int i = n.lastIndexOf('.');
		return i < 0 ? "" : n.substring(i);
	}

	/** The path with its extension replaced by (or, without one, given) the extension (without its dot). */
	public static String setExtension(String path, String extension) {
		String n = getFileName(path);
		int i = n.lastIndexOf('.');
		String base = i < 0 ? path : path.substring(0, path.length() - (n.length() - i));
		return base + "." + extension;
	}

	/** The extension with its dot, as used for temporary files; "" when none. */
	public static String getFileExtension(String path) {
		return getExtension(path);
	}

	public static String getParentPath(String path) {
		File p = new File(path).getParentFile();
		return p == null ? null : p.getPath();
	}

	/** The canonical path, or the absolute path when it cannot be had. */
	public static String getNormalizedPath(File f) {
		try {
			return f.getCanonicalPath();
		} catch (IOException e) {
			return f.getAbsolutePath();
		}
	}

	public static String resolvePath(File f) {
		return getNormalizedPath(f);
	}

	/** The path with '/' separators, no "." parts and ".." parts only at its start. */
	public static String normalizePath(String path) {
		List<String> parts = new ArrayList<String>();
		for (String p : path.replace('\\', '/').split("/")) {
			if (p.isEmpty() || p.equals("."))
				continue;
			if (p.equals("..") && !parts.isEmpty() && !parts.get(parts.size() - 1).equals(".."))
				parts.remove(parts.size() - 1);
			else
				parts.add(p);
		}
		return (path.startsWith("/") ? "/" : "") + String.join("/", parts);
	}

	/** Whether the path is a local file path rather than a URI of another scheme. */
	public static boolean isLocalFile(String path) {
		return path != null && (!path.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*") || path.startsWith("file:") || path.matches("^[a-zA-Z]:[\\\\/].*"));
	}

	/** Whether the file exists and may not be written. */
	public static boolean isProtected(String path, boolean absolute) {
		File f = new File(path);
		return f.exists() && !f.canWrite();
	}

	/** Makes the folder, and its parents, if it does not exist. */
	public static void prepareFolder(String dir) throws IOException {
		Files.createDirectories(new File(dir).toPath());
	}

	/**
	 * The names (or paths) of the files in the folder whose type is one of the allowed types,
	 * leaving out the excluded names; sub-folders searched when recursive.
	 */
	public static String[] listFiles(String dir, boolean recursive, boolean fullPath, String[] excluded, FlFileTypes.Type[] types) {
		List<String> r = new ArrayList<String>();
		listFiles(new File(dir), recursive, fullPath, excluded, types, r);
		return r.toArray(new String[0]);
	}

	private static void listFiles(File dir, boolean recursive, boolean fullPath, String[] excluded, FlFileTypes.Type[] types, List<String> r) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory()) {
				if (recursive)
					listFiles(f, true, fullPath, excluded, types, r);
			} else if ((excluded == null || !FlStringUtil.contains(excluded, f.getName()))
					&& (types == null || FlFileTypes.getFilter(f, types) != null))
				r.add(fullPath ? f.getPath() : f.getName());
		}
	}

	// ---- recovery

	/** The folder of the recovery files. */
	public static String getRecoveryPath() {
		// Files are created in it, so it is made when it is not there yet.
		new File(RecoveryUtil.getRecoveryRoot()).mkdirs();
		return RecoveryUtil.getRecoveryRoot();
	}

	/** Writes the id of this process into the recovery folder, marking it as in use. */
	public static void writeRecoveryIdFile(String dir) throws IOException {
		prepareFolder(dir);
		writeLines(new File(dir, "recovery.id"), new String[]{String.valueOf(ProcessHandle.current().pid())});
	}

	/** Adds an action that releases the program's locks on files, run by {@link #unlockFiles}. */
	public static void addFileUnlocker(Runnable unlocker) {
		unlockers.add(unlocker);
	}

	public static void unlockFiles() {
		for (Runnable r : unlockers)
			r.run();
	}

	// ---- table text files

	/**
	 * One line of a table file: the values separated by commas (CSV) or spaces, each padded to
	 * width when formatting is asked.
	 */
	public static String formatLine(boolean csv, boolean formatting, int width, String[] values) {
		return formatLine(csv, formatting, width, csv, csv ? ',' : ' ', null, values);
	}

	/**
	 * One line of a table file: the values separated by sep, each padded to width when formatting,
	 * values holding the separator quoted when quote; where given, ignoredLines is the pattern of the
	 * lines that a reader skips (comments, as TableFileUtil passes it for data rows): a first value that
	 * would begin such a line is quoted too, so that the line is read as data.
	 */
	public static String formatLine(boolean csv, boolean formatting, int width, boolean quote, char sep, String ignoredLines, String[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			String v = values[i] == null ? "" : values[i];
			if (quote && (v.indexOf(sep) >= 0 || v.indexOf('"') >= 0 || i == 0 && ignoredLines != null && v.matches(ignoredLines)))
				v = '"' + v.replace("\"", "\"\"") + '"';
			if (i > 0)
				sb.append(sep);
			sb.append(v);
			if (formatting && i < values.length - 1)
				for (int k = v.length(); k < width; k++)
					sb.append(' ');
		}
		return sb.toString();
	}

	/**
	 * The column headers as a comment line ("% ..."), or a plain first line in CSV; none (null, as a
	 * new table's headers stand) give an empty header line.
	 */
	public static void writeColumnHeaders(BufferedWriter w, boolean csv, boolean formatting, int width, String[] headers) throws IOException {
		w.write((csv ? "" : "% ") + formatLine(csv, formatting, width, headers == null ? new String[0] : headers));
		w.newLine();
	}

	/** The rows, each preceded by the value of its row in first when given. */
	public static void writeRows(BufferedWriter w, boolean csv, boolean formatting, int width, String[][] rows, String[] first) throws IOException {
		for (int i = 0; i < rows.length; i++) {
			String[] row = first == null ? rows[i] : FlStringUtil.addString(rows[i], first[i], 0);
			w.write(formatLine(csv, formatting, width, row));
			w.newLine();
		}
	}

	/**
	 * The rows of a table file, split at the separators; see {@link #parseLines}. numColumns is the
	 * number of columns that the caller reads (TableFileUtil passes its table's column count); it
	 * skips no line.
	 */
	public static String[][] tokenizeFile(String path, char[] seps, int numColumns, String[] columns, boolean skipComments,
			String lastIgnorePattern, boolean keepEmpty) throws IOException {
		File f = new File(path);
		if (!f.exists())
			throw new FileNotFoundException(path);
		try {
			return parseLines(readFileToString(f), seps, 0, null, skipComments, lastIgnorePattern, keepEmpty);
		} catch (ParseException e) {
			throw new IOException(path + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Table rows from text: headerRows lines are skipped, then comment lines (starting with '%' or
	 * '#') when skipComments, and every line up to the last one matching lastIgnorePattern. Each
	 * line is split at any of the separators; double quotes group a value, and a quote left open
	 * makes the text unparsable.
	 */
	public static String[][] parseLines(String text, char[] seps, int headerRows, String commentPrefix, boolean skipComments,
			String lastIgnorePattern, boolean keepEmpty) throws ParseException {
		List<String> lines = new ArrayList<String>();
		try (BufferedReader r = new BufferedReader(new StringReader(text))) {
			for (String l = r.readLine(); l != null; l = r.readLine())
				lines.add(l);
		} catch (IOException e) {
			throw new FlException(e);
		}
		int start = Math.min(headerRows, lines.size());
		if (lastIgnorePattern != null) {
			Pattern p = Pattern.compile(lastIgnorePattern);
			for (int i = lines.size() - 1; i >= start; i--)
				if (p.matcher(lines.get(i)).find()) {
					start = i + 1;
					break;
				}
		}
		String sepChars = new String(seps);
		List<String[]> rows = new ArrayList<String[]>();
		for (String l : lines.subList(start, lines.size())) {
			String t = l.trim();
			if (skipComments && (t.startsWith("%") || t.startsWith("#") || commentPrefix != null && t.startsWith(commentPrefix)))
				continue;
			if (t.isEmpty() && !keepEmpty)
				continue;
			if (l.chars().filter(c -> c == '"').count() % 2 != 0)
				throw new ParseException("Unterminated quote: " + l, rows.size());
			rows.add(split(l, sepChars));
		}
		return rows.toArray(new String[0][]);
	}

	private static String[] split(String line, String seps) {
		List<String> r = new ArrayList<String>();
		StringBuilder cur = new StringBuilder();
		boolean quoted = false, any = false;
		char prev = 0;
		boolean blankSep = seps.indexOf(' ') >= 0 || seps.indexOf('\t') >= 0 && seps.length() > 1;
		for (char c : line.toCharArray()) {
			if (c == '"') {
				if (!quoted && prev == '"')
					cur.append(c);
				quoted = !quoted;
				any = true;
			} else if (!quoted && seps.indexOf(c) >= 0) {
				if (any || !(blankSep && Character.isWhitespace(c)))
					r.add(cur.toString().trim());
				cur.setLength(0);
				any = false;
			} else {
				cur.append(c);
				any |= !Character.isWhitespace(c);
			}
			prev = c;
		}
		if (any || cur.length() > 0 || !r.isEmpty() && !blankSep)
			r.add(cur.toString().trim());
		return r.toArray(new String[0]);
	}
}
