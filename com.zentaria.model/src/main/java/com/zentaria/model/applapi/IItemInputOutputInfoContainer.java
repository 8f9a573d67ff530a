/*
 * Reports tables about an item's declared and defined variables, dependent shapes, input variables
 * and parameters. Each table has a headers method and an info method that returns rows as
 * String[][], limited to the names or fields passed and shaped by a boolean flag, which for
 * declared input variables is fieldOrComp rather than plot. Every table has both methods, though
 * the dependent-shape methods are not declared next to their headers.
 */
package com.zentaria.model.applapi;

public interface IItemInputOutputInfoContainer {
	
	public String[] getOutputDeclaredVariableInfoHeaders();
	
	public String[][] getDeclaredVariableInfo(boolean plot,String... fields);
	
	public String[] getOutputDefinedVariableInfoHeaders();
	
	public String[][] getDefinedVariableInfo(boolean plot,String... fields);
	
	/**
	 * Its headers are given by getOutputDeclaredDepShapeInfoHeaders below.
	 */
	public String[][] getDeclaredDepShapeleInfo(boolean plot,String... names);
	
	public String[][] getDefinedDepShapeInfo(boolean plot,String... names);
	
	public String[] getOutputDeclaredDepShapeInfoHeaders();
	
	public String[] getDefinedDepShapeInfoHeaders();
	
	/**
	 * get the declared input variable information
	 */
	public String[][] getInputDeclaredVariableInfo(boolean fieldOrComp,String... names);

	/**
	 * Headers for getInputDeclaredVariableInfo, whose flag is fieldOrComp instead of plot.
	 */
	public String[] getInputDeclaredVariableInfoHeaders();

	/**
	 * get the defined input variable information
	 */
	public String[][] getInputDefinedVariableInfo(boolean plot,String... names);

	public String[] getInputDefinedVariableInfoHeaders();
	
	public String[][] getPropParamInfo(boolean plot,String... names);
	
	public String[] getPropParamInfoHeaders();
	
	public String[][] getParamInfo(boolean plot,String... names);
	
	public String[] getParamInfoHeaders();
	
}
