package com.zentaria.model.implinternal;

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

}
