package com.zentaria.model;

/** Measures of the selected geometry entities. */
public interface GeomMeasureBase extends ModelEntity, SelectionContainer {
	/** Area. */
	double getArea();
	/** Boundary area. */
	double getBoundaryArea();
	/** Boundary volume. */
	double getBoundaryVolume();
	/** The bounding box of the selection. */
	double[] getBoundingBox();
	/** Length. */
	double getLength();
	/** Number of entities of each dimension. */
	int[] getNEntities();
	/** The number of finite voids. */
	int getNFiniteVoids();
	/** Perimeter. */
	double getPerimeter();
	/** Volume. */
	double getVolume();
	/** Vertex coordinates. */
	double[] getVtxCoord();
	/** Vertex distances. */
	double[] getVtxDistance();
	/** The selection to measure. */
	AbstractSelection selection();
}
