package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Material;

/**
 * Layered shell data per material; index arguments select a layer.
 */
public interface ILayeredShell {
	/**
	 * This method returns the tags to be shown in the GUI
	 * @param mat
	 */
	public String[] getTags(Material mat,boolean add); 
	public String[] getLabels(Material mat, int i,boolean add); 
	public String[] getMaterials(Material mat, int i);
	/**
	 * Numeric layer thicknesses, against the string expressions from getLayerThickness.
	 */
	public double[] evaluateLayerThickness(Material mat);
	public String[] getLayerThickness(Material mat);
	public String getThickness(Material mat);
	public String[] getRotations(Material mat);
	public String[] getInterfacePosition(Material mat);
	public String[] getNumElem(Material mat);
	/**
	 * Fills default table rows for the given number of layers.
	 */
	public void fillDefaultTableValues(int size);
}
