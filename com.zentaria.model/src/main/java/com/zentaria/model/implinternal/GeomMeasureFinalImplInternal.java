package com.zentaria.model.implinternal;

import com.zentaria.model.impl.GeomMeasures;
import com.zentaria.model.GeomMeasureFinal;
import com.zentaria.model.MeshSelection;
import com.zentaria.model.util.ExternalUtil;

/**
 * Measurement wrapper for the final geometry; unlike GeomMeasure its selection is returned as a
 * MeshSelection.
 */
public class GeomMeasureFinalImplInternal extends ModelEntityImplInternal implements GeomMeasureFinal {

	private com.zentaria.model.dbimodel.GeomMeasureFinal internal;
	protected GeomMeasureFinalImplInternal(com.zentaria.model.dbimodel.GeomMeasureFinal parameter) { super(parameter); internal = parameter; }
	public double getBoundaryVolume() { return internal.getBoundaryVolume(); }
	public double[] getBoundingBox() { return internal.getBoundingBox(); }
	public int[] getNEntities() { return internal.getNEntities(); }
	public double getVolume() { return internal.getVolume(); }
	public double[] getVtxCoord() { return internal.getVtxCoord(); }
	public double[] getVtxDistance() { return internal.getVtxDistance(); }
	/**
	 * Wrapped as a MeshSelection rather than a GeomObjectSelection, which is the one difference
	 * from GeomMeasureImplInternal.
	 */
	public MeshSelection selection() { return (MeshSelection) ExternalUtil.returnObject(internal.selection(), true); }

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
	 * The finite voids of the finalized geometry that the selection is on.
	 */
	public int getNFiniteVoids() {
		return internal.getModel().geom(internal.selection().geom()).getNFiniteVoids();
	}
}
