/*
 * Public MeshData over a db MeshData that forwards vertex, element and element-entity reads and
 * writes, plus mesh creation and transfer, to the wrapped object. Getters return db arrays
 * unchanged. Each setter returns this wrapper when the db call returns itself and a converted
 * object otherwise. The overloads that take sdim, or sdim and node, pass those numbers straight to
 * the db methods.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.MeshData;
import com.zentaria.model.util.ExternalUtil;

public class MeshDataImplInternal extends PropFeatureImplInternal implements MeshData {
	private com.zentaria.model.dbimodel.MeshData internal;
	protected MeshDataImplInternal(com.zentaria.model.dbimodel.MeshData internal) {
		super(internal);
		this.internal = internal;
	}

	/**
	 * clearData and createMesh return nothing; their effects stay in the db object.
	 */
	public void clearData() {
		this.internal.clearData();
	}

	public void createMesh() {
		this.internal.createMesh();
	}

	public int[][] getElem(String type) {
		return this.internal.getElem(type);
	}

	/**
	 * The type-only overload and this one call separate db overloads; this wrapper does not map
	 * one onto the other.
	 */
	public int[][] getElem(String type, int sdim, int node) {
		return this.internal.getElem(type, sdim, node);
	}

	public int[] getElemEntity(String type) {
		return this.internal.getElemEntity(type);
	}

	public int[] getElemEntity(String type, int sdim, int node) {
		return this.internal.getElemEntity(type, sdim, node);
	}

	public int getNumElem(String type) {
		return this.internal.getNumElem(type);
	}

	public int getNumVertex() {
		return this.internal.getNumVertex();
	}

	public String[] getTypes() {
		return this.internal.getTypes();
	}

	public double[][] getVertex() {
		return this.internal.getVertex();
	}

	public double[][] getVertex(int sdim, int node) {
		return this.internal.getVertex(sdim, node);
	}

	public MeshData setElem(String type, int[][] elem) {
		// All six setters use this self-return check, so setVertex(v).setElem(t, e) stays on this
		// wrapper when the db object returns itself.
		com.zentaria.model.dbimodel.MeshData tmp = this.internal.setElem(type, elem);
		if (tmp == this.internal)
			return this;
		else
			return (MeshData)ExternalUtil.returnObject(tmp, true);
	}

	public MeshData setElem(String type, int sdim, int[][] elem) {
		com.zentaria.model.dbimodel.MeshData tmp = this.internal.setElem(type, sdim, elem);
		if (tmp == this.internal)
			return this;
		else
			return (MeshData)ExternalUtil.returnObject(tmp, true);
	}

	public MeshData setElemEntity(String type, int[] elemEnt) {
		com.zentaria.model.dbimodel.MeshData tmp = this.internal.setElemEntity(type, elemEnt);
		if (tmp == this.internal)
			return this;
		else
			return (MeshData)ExternalUtil.returnObject(tmp, true);
	}

	public MeshData setElemEntity(String type, int sdim, int[] elemEnt) {
		com.zentaria.model.dbimodel.MeshData tmp = this.internal.setElemEntity(type, sdim, elemEnt);
		if (tmp == this.internal)
			return this;
		else
			return (MeshData)ExternalUtil.returnObject(tmp, true);
	}

	public MeshData setVertex(double[][] vert) {
		com.zentaria.model.dbimodel.MeshData tmp = this.internal.setVertex(vert);
		if (tmp == this.internal)
			return this;
		else
			return (MeshData)ExternalUtil.returnObject(tmp, true);
	}

	public MeshData setVertex(int sdim, double[][] vert) {
		com.zentaria.model.dbimodel.MeshData tmp = this.internal.setVertex(sdim, vert);
		if (tmp == this.internal)
			return this;
		else
			return (MeshData)ExternalUtil.returnObject(tmp, true);
	}

	public void transferMesh() {
		this.internal.transferMesh();
	}

	/**
	 * Passes name to the one-argument db transferMesh; the no-argument overload above calls the
	 * other db overload.
	 */
	public void transferMesh(String name) {
		this.internal.transferMesh(name);
	}

}
