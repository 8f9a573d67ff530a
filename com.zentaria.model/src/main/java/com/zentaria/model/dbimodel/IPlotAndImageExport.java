/*
 * Declares image export support: image() gives the plotting and export object, and
 * getEntityImageOperationID supplies the operation ID for image work.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Interface for adding support for plotting and image export")
public abstract interface IPlotAndImageExport {

	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.ACCESS, ret = "Plotting and image export object", doc = "Plotting and image export")
	public ModelEntityImage image();

	/**
	 * Returns operation ID to be used for image.
	 */
	public String getEntityImageOperationID();

}
