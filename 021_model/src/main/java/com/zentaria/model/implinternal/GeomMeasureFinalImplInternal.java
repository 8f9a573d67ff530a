package com.zentaria.model.implinternal;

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

}
