package com.zentaria.model.implinternal;

import com.zentaria.model.GeomMeasure;
import com.zentaria.model.GeomObjectSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.exceptions.FlException;

/**
 * Measurement wrapper whose selection is returned as a GeomObjectSelection; all numeric results
 * are passed through unchanged.
 */
public class GeomMeasureImplInternal extends ModelEntityImplInternal implements GeomMeasure {

	private com.zentaria.model.dbimodel.GeomMeasure internal;
	protected GeomMeasureImplInternal(com.zentaria.model.dbimodel.GeomMeasure parameter) { super(parameter); internal = parameter; }
	public double getBoundaryVolume() { return internal.getBoundaryVolume(); }
	public double[] getBoundingBox() { return internal.getBoundingBox(); }
	public int[] getNEntities() { return internal.getNEntities(); }
	public double getVolume() { return internal.getVolume(); }
	public double[] getVtxCoord() { return internal.getVtxCoord(); }
	public double[] getVtxDistance() { return internal.getVtxDistance(); }
	public GeomObjectSelection selection() { return (GeomObjectSelection) ExternalUtil.returnObject(internal.selection(), true); }

	/**
	 * Area of the selected faces: the measure of a selection of dimension 2.
	 */
	public double getArea() {
		return measureOfDimension(2, false, "getArea");
	}

	/**
	 * Length of the selected edges: the measure of a selection of dimension 1.
	 */
	public double getLength() {
		return measureOfDimension(1, false, "getLength");
	}

	/**
	 * Boundary area of the selected domains: the boundary measure of a selection of dimension 3.
	 */
	public double getBoundaryArea() {
		return measureOfDimension(3, true, "getBoundaryArea");
	}

	/**
	 * Perimeter of the selected faces: the boundary measure of a selection of dimension 2.
	 */
	public double getPerimeter() {
		return measureOfDimension(2, true, "getPerimeter");
	}

	/**
	 * getVolume or getBoundaryVolume, when the selection applies to entities of dimension dim only.
	 */
	private double measureOfDimension(int dim, boolean boundary, String member) {
		int[] dims = selection().dimension();
		if (dims == null || dims.length != 1 || dims[0] != dim)
			throw new FlException("X_needs_a_selection_of_dimension_Y#" + member + "#" + dim);
		return boundary ? getBoundaryVolume() : getVolume();
	}

	/**
	 * The finite voids of the selected geometry objects, summed.
	 */
	public int getNFiniteVoids() {
		com.zentaria.model.dbimodel.GeomSequence geom = internal.getModel().geom(internal.selection().geom());
		int n = 0;
		for (String name : internal.selection().objects())
			n += geom.obj(name).getNFiniteVoids();
		return n;
	}
}
