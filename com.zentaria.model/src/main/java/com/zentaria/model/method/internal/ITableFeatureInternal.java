/*
 * Adds a filled flag, header data and a row addition check to the table contract.
 */
package com.zentaria.model.method.internal;

public interface ITableFeatureInternal extends ITableFeatureBaseInternal {

	void setFilledGen(boolean isFilled);

	String[] getHeaderDataGen();

	boolean allowAddRow();

}
