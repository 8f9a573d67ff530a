/*
 * Declares a property feature that can be plotted and exported as an image, and gives access to
 * its geometry sequence and to selections read by index.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.util.classes.PlotAction;

@PrimitiveModelEntity.TypeDoc("Plotting and image export")
public interface ModelEntityImage extends PropFeature {
	
	/**
	 * Like export below, this is documented as a READ method and returns nothing.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Plots the model entity", type=MethodType.READ)
	@PlotAction
	abstract public void plot();

	@PrimitiveModelEntity.MethodDoc(doc="Exports an image of the model entity to file", type=MethodType.READ)
    abstract public void export();
	
	abstract public GeomSequence geometry();
	
	public int getNSelections();
	
	public Selection getSelection(int i);
	

}
