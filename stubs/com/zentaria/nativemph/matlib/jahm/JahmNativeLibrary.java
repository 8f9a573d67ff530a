// Stand-in for the native reader of the JAHM material library.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.matlib.jahm;

import com.zentaria.nativemph.material.jahm.JahmLibraryData;
import java.io.File;
import java.util.List;

public class JahmNativeLibrary extends JahmLibraryData {
	private int rootGroupId;

	public String getGroupName(int i) {
		return null;
	}

	public int[] getMaterialIds(int i) {
		return new int[0];
	}

	public int getRootGroupId() {
		return rootGroupId;
	}

	public int[] getSubgroupIds(int i) {
		return new int[0];
	}

	public static JahmNativeLibrary open(File file) {
		return null;
	}

	public List<Integer> search(String s, int i) {
		return java.util.Collections.emptyList();
	}
}
