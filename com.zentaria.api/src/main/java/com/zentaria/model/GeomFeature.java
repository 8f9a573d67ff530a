package com.zentaria.model;

/** A geometry feature. */
public interface GeomFeature extends GeomMeshFeature, IPlotAndImageExport {
	/** Add a new feature. */
	GeomFeature create(String tag, String type);
	/** Get the detail selection. */
	GeomObjectGroupSelection detail();
	/** Delete an edge. */
	void edgeDelete(int edge);
	/** Create a new edge. Return the new edge number. */
	int edgeNew();
	/** Disconnect the end vertex of an edge. */
	void endVertexDisconnect(int edge);
	/** Get the geometry feature list. */
	GeomFeatureList feature();
	/** Get a geometry feature by tag. */
	GeomFeature feature(String tag);
	/** Find a feature. */
	GeomFeature find();
	/** Get the geometry sequence of this feature. */
	GeomSequence geom();
	/** Get the value of an attribute. */
	String getAttribute(String name);
	/** Import data to a geometry feature. */
	@Override
	void importData();
	/** Import to a table. */
	void importToTable();
	/** Load the assembly tree. */
	void loadAssemblyTree();
	/** Get the names of the objects of a geometry feature. */
	String[] objectNames();
	/** Get the geometry problem list. */
	GeomProblemFeatureList problem();
	/** Get a geometry problem by tag. */
	GeomProblemFeature problem(String tag);
	/** Receive data. */
	void receiveData(String name);
	/** Receive the next part of the data. */
	void receiveDataNext();
	/** Request data. */
	void requestData(String name);
	/** Request data, appending to previous requests. */
	void requestDataAppend();
	/** Get a selection by name. */
	@Override
	GeomObjectSelection selection(String name);
	/** Set the value of an attribute. */
	GeomFeature setAttribute(String name, String value);
	/** Disconnect the start vertex of an edge. */
	void startVertexDisconnect(int edge);
	/** Update the CAD parameter table. */
	void updateCadParamTable(boolean clear, boolean update);
	/** Delete a vertex. */
	void vertexDelete(int vertex);
	/** Create a new vertex. Return the new vertex number. */
	int vertexNew();
	/** Snap a vertex. */
	void vertexSnap(int vertex);
}
