// Stand-in for the data of the native JAHM material library.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.material.jahm;

public class JahmLibraryData {

	public String getComposition(int i) {
		return null;
	}

	public String[] getCustomValues(int i, int i2, int i3, int i4) {
		return new String[0];
	}

	public String getDin(int i) {
		return null;
	}

	public String getDisplayTitle(int i, String s) {
		return null;
	}

	public String getExpression(int i, int i2, int i3, int i4) {
		return null;
	}

	public String getFunctionName(int i, int i2, int i3, int i4) {
		return null;
	}

	public double[] getIntervalBounds(int i, int i2, int i3, int i4) {
		return new double[0];
	}

	public String[] getIntervalExpressions(int i, int i2, int i3, int i4, String s) {
		return new String[0];
	}

	public String getMaterialName(int i) {
		return null;
	}

	public int getPropertyCount(int i, int i2) {
		return 0;
	}

	public int getPropertyGroupCount(int i) {
		return 0;
	}

	public String getPropertyGroupName(int i, int i2) {
		return null;
	}

	public String getPropertyName(int i, int i2, int i3) {
		return null;
	}

	public String getUns(int i) {
		return null;
	}

	public int getVariantCount(int i, int i2, int i3) {
		return 0;
	}

	public String getVariantName(int i, int i2, int i3, int i4) {
		return null;
	}
}
