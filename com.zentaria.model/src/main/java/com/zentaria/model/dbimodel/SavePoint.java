/*
 * Declares a save point entity that records a study name, meshes as string arrays, a split-complex
 * flag, a counter, and the saved model both as an IModel and as a complete Model. It also holds an
 * indexed set of native meshes, each added together with a physics string array, counted by
 * nXmeshes and addressed by index for get, remove and recreate.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.savepoint.interfaces.IModel;

import java.util.List;

@TypeDoc("Save point")
public interface SavePoint extends PrimitiveModelEntity {
	String getStudy();
	void setStudy(String study);
	List<String[]> getMeshes();
	boolean isSplitComplex();
	void setSplitComplex(boolean splitComplex);
	IModel getSavedModel();
	Model getCompleteSavedModel();
	XMeshNative getXmesh();
	XMeshNative getXmeshNoRecreate();
	void clearXmesh();

	void addXmeshNative(final XMeshNative xmesh, final String[] physics);
	void removeXmeshNative(final int idx);
	public XMeshNative getXmesh(final int idx);
	public XMeshNative getXmeshNoRecreate(final int idx);
	public void recreateXmesh();
	public void recreateXmesh(final int idx);
	public int nXmeshes();
	
	public void setXmeshnative(XMeshNative xmesh);
	
	int getCounter();
	void setCounter(int count);

}
