// Stand-in for the native kernel's reader and writer of binary model files (.mphbin), which
// serialize native objects. The kernel is not part of this build: a save writes no file and a load
// finds no objects.
package com.zentaria.nativemph.util;

import com.zentaria.nativeutil.FemInfo;

public class MphBinFile {

	private final String path;

	private final Object[] objects;

	private final String[] labels;

	private FemInfo[] loaded = new FemInfo[0];

	public MphBinFile(String path) {
		this(path, null, null);
	}

	public MphBinFile(String path, Object[] objects, String[] labels) {
		this.path = path;
		this.objects = objects;
		this.labels = labels;
	}

	public void load() {
		loaded = new FemInfo[0];
	}

	public FemInfo[] getObjects() {
		return loaded;
	}

	public void save() {
	}
}
