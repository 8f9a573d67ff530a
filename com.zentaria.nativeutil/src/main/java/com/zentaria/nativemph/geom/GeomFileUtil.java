/*
 * Classifies file names by extension against fixed lists of 3D geometry, 2D geometry, mesh and
 * STL/VRML formats, and reads the objects of a native geometry file through a reader that is read
 * before its objects are taken.
 */
package com.zentaria.nativemph.geom;

import com.zentaria.nativeutil.FlSerializable;

import java.util.Locale;

/**
 * Tells geometry and mesh files apart by their extension, and reads native geometry files.
 */
public class GeomFileUtil {

	private static final String[] GEOM_3D = { "stl", "wrl", "vrml", "step", "stp", "iges", "igs", "sat", "sab", "x_t", "x_b" };

	private static final String[] GEOM_2D = { "dxf", "gds" };

	private static final String[] MESH = { "nas", "bdf", "nastran", "unv" };

	/**
	 * These extensions are also in GEOM_3D, so such a file passes both isGeom3DFile and
	 * isStlVrmlFile.
	 */
	private static final String[] STL_VRML = { "stl", "wrl", "vrml" };

	public static boolean isGeom3DFile(String fileName) {
		return hasExtension(fileName, GEOM_3D);
	}

	public static boolean isGeom2DFile(String fileName) {
		return hasExtension(fileName, GEOM_2D);
	}

	public static boolean isMeshFile(String fileName) {
		return hasExtension(fileName, MESH);
	}

	public static boolean isStlVrmlFile(String fileName) {
		return hasExtension(fileName, STL_VRML);
	}

	/**
	 * Reads the objects of a native geometry file.
	 */
	public static FlSerializable[] readObjects(String fileName) {
		GeomReader reader = new GeomFileReader(fileName);
		reader.read();
		return reader.getObjects();
	}

	private static boolean hasExtension(String fileName, String[] extensions) {
		// Only the text after the last dot counts: "part.STEP" gives "step" and matches,
		// "a.tar.gz" gives "gz"; a name without a dot matches nothing.
		int dot = fileName.lastIndexOf('.');
		if (dot < 0)
			return false;
		// Locale.ROOT keeps the lowercasing independent of the default locale.
		String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
		for (String e : extensions) {
			if (e.equals(ext))
				return true;
		}
		return false;
	}
}
