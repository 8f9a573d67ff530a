package com.zentaria.util.library;

import java.io.File;
import java.util.Collections;
import java.util.Set;

/** Files of the application libraries. */
public final class LibraryResourceUtil {

	/** Base names of library models that are not listed. */
	public static final Set<String> EXCLUDED_NAMES = Collections.emptySet();

	private static final String EXCLUDED_FOLDER = "excluded";

	private LibraryResourceUtil() {
	}

	/** The name of the library folders whose models are listed only when asked for. */
	public static String getExcludedFolderName() {
		return EXCLUDED_FOLDER;
	}

	/** Whether the file is a library model (.mph). */
	public static boolean isLibraryFile(String path) {
		return path != null && path.toLowerCase(java.util.Locale.ROOT).endsWith(".mph");
	}

	public static boolean isLibraryFileName(String name) {
		return isLibraryFile(name);
	}

	/** A computation time in seconds, written as seconds or as [h:]m:s; -1 when it cannot be read. */
	public static int parseComputationTime(String s) {
		try {
			int t = 0;
			for (String part : s.trim().split(":"))
				t = t * 60 + Integer.parseInt(part.trim());
			return t;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * The path of the application's model file (name.mph) in the library of the product, searched
	 * first in the given folder and then under the library root; null when it is not found.
	 */
	public static String findLibraryPath(String dir, String product, String name, String libraryRoot, String subFolder,
			boolean includeExcluded, boolean legacyOnly, boolean anyExtension) {
		String file = name.endsWith(".mph") || anyExtension ? name : name + ".mph";
		if (dir != null && new File(dir, file).isFile())
			return new File(dir, file).getPath();
		File root = new File(libraryRoot, product == null ? "" : product);
		if (subFolder != null)
			root = new File(root, subFolder);
		return find(root, file, includeExcluded);
	}

	private static String find(File dir, String file, boolean includeExcluded) {
		File[] children = dir.listFiles();
		if (children == null)
			return null;
		for (File c : children)
			if (c.isFile() && c.getName().equals(file))
				return c.getPath();
		for (File c : children)
			if (c.isDirectory() && (includeExcluded || !c.getName().equals(EXCLUDED_FOLDER))) {
				String r = find(c, file, includeExcluded);
				if (r != null)
					return r;
			}
		return null;
	}
}
