// Stand-in for the mesher's association of an imported mesh with its geometry.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.mesh;

import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.NativeResource;

public class MeshImportAssoc implements NativeResource {
	private boolean modified;
	private int newAssocFeatureID;
	private int newOperationID;

	public MeshImportAssoc(MeshImportAssoc meshImportAssoc) {
	}

	public MeshImportAssoc() {
	}

	public int createAssoc(Mesh mesh, Mesh mesh2, AfterBuildData afterBuildData) {
		return 0;
	}

	public void disposeFeature(int i, int i2) {
	}

	public int duplicate(int i, int i2, int i3) {
		return 0;
	}

	public void fillAssocData(int i, Mesh mesh, boolean b, AfterBuildData afterBuildData) {
	}

	public void finalizeAssoc(Mesh mesh, AfterBuildData afterBuildData, AfterBuildData afterBuildData2) {
	}

	public void getAssocData(int i, AfterBuildData afterBuildData) {
	}

	public void getFeatureEntities(int i, Mesh mesh, boolean b, AfterBuildData afterBuildData) {
	}

	public void getFeatureInfo(int i, AfterBuildData afterBuildData) {
	}

	public void getGeomSelection(int i, Mesh mesh, boolean b, AfterBuildData afterBuildData) {
	}

	public int getNewAssocFeatureID() {
		return newAssocFeatureID;
	}

	public int getNewOperationID() {
		return newOperationID;
	}

	public void getSelection(int i, Mesh mesh, boolean b, AfterBuildData afterBuildData) {
	}

	public boolean isModified() {
		return modified;
	}

	public int[] mapEntities(Mesh mesh, Mesh mesh2, int i, int[] ints) {
		return new int[0];
	}

	public void setDeleteMap(int i, int i2, AfterBuildData afterBuildData) {
	}

	public int setGeomSelection(int i, int i2, Mesh mesh, AfterBuildData afterBuildData) {
		return 0;
	}

	public int updateAssoc(Mesh mesh, Mesh mesh2, String s, int i, int i2) {
		return 0;
	}

	public void updateOriginIndices(Mesh mesh, Mesh mesh2, int i) {
	}
}
