package com.zentaria.model.matlib;

public interface ITensorSpec {
	
	String getTypeID();
	
	String getDescription();
	
	/**
	 * 
	 * @param suffix will be added directly (usually "1:3,1:3").  Do NOT include parens/quotes.
	 */
	String getComponentDescription(String suffix);

	/**
	 * Shape of the variable as an int array.
	 */
	int[] getVariableSize();
}
