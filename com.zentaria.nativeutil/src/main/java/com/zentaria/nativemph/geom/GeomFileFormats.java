package com.zentaria.nativemph.geom;

import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.nativeutil.NativeObject;

/**
 * The file formats that a geometry import takes, by extension.
 */
public class GeomFileFormats {

	public static boolean isImportable3D(String fileName) {
		return GeomFileUtil.isGeom3DFile(fileName);
	}

	public static boolean isImportable2D(String fileName) {
		return GeomFileUtil.isGeom2DFile(fileName);
	}

	public static boolean isStlVrml(String fileName) {
		return GeomFileUtil.isStlVrmlFile(fileName);
	}

	public static boolean isMeshFile(String fileName) {
		return GeomFileUtil.isMeshFile(fileName);
	}

	/**
	 * Reads the native objects of a geometry file.
	 */
	public static NativeObject[] read(String fileName) {
		FlSerializable[] objects = GeomFileUtil.readObjects(fileName);
		NativeObject[] result = new NativeObject[objects.length];
		for (int i = 0; i < objects.length; i++)
			result[i] = (NativeObject) objects[i];
		return result;
	}
}
