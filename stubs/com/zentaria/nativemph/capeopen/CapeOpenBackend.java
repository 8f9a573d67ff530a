// Stand-in for the native CAPE-OPEN thermodynamics backend.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.capeopen;

public class CapeOpenBackend {
	private int handle;

	public void addCompounds(int i, int i2, String s, String[] strs) {
	}

	public static CapeOpenBackend create() {
		return null;
	}

	public void createPackage(int i, String s, String s2) {
	}

	public void dispose() {
	}

	public int getHandle() {
		return handle;
	}

	public int getManagerIndex(String s, String s2) {
		return 0;
	}

	public int getPackageCount(int i) {
		return 0;
	}

	public int getPackageIndex(int i, String s) {
		return 0;
	}

	public String getPackageInfo(int i, int i2, String s) {
		return null;
	}

	public String getPersistenceData(int i, int i2) {
		return null;
	}

	public String getProperty(int i, int i2, String s) {
		return null;
	}

	public String[] getPropertyNames(int i, int i2) {
		return new String[0];
	}

	public void loadPersistenceData(int i, String s, String s2) {
	}

	public void removePackage(int i, String s) {
	}

	public void setPhases(int i, int i2, String[] strs, String[] strs2) {
	}

	public void setProperty(int i, int i2, String s, String s2) {
	}

	public void setThermodynamicModel(int i, int i2, String s) {
	}
}
