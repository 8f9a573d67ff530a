/*
 * Declares a persisted color table with a name, a continuous flag and a 2D array of values.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.cdo.CDOObject;

public interface ColorTable extends CDOObject {
	String getName();
	void setName(String name);
	boolean isContinuous();
	void setContinuous(boolean continuous);
	double[][] getValues();
	void setValues(double[][] values);

}
