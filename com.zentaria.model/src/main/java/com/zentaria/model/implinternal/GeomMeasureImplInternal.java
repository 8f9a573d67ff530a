package com.zentaria.model.implinternal;

import com.zentaria.model.impl.GeomMeasures;
import com.zentaria.model.GeomMeasure;
import com.zentaria.model.GeomObjectSelection;
import com.zentaria.model.util.ExternalUtil;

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
		return GeomMeasures.ofDimension(this, 2, false, "getArea");
	}

	/**
	 * Length of the selected edges: the measure of a selection of dimension 1.
	 */
	public double getLength() {
		return GeomMeasures.ofDimension(this, 1, false, "getLength");
	}

	/**
	 * Boundary area of the selected domains: the boundary measure of a selection of dimension 3.
	 */
	public double getBoundaryArea() {
		return GeomMeasures.ofDimension(this, 3, true, "getBoundaryArea");
	}

	/**
	 * Perimeter of the selected faces: the boundary measure of a selection of dimension 2.
	 */
	public double getPerimeter() {
		return GeomMeasures.ofDimension(this, 2, true, "getPerimeter");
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
