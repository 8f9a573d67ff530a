package com.zentaria.design.util;

/**
 * Used for transport the data in a Table.
 */
public class TableData
{
  /**
   * The arrays are stored and returned without copying, so callers share them with this object.
   */
  private String[] names;

  private String[][] values;

  /**
   * Package-private so that classes in the same package can read or replace the flags directly.
   */
  boolean[][] flags;
  
   
  /**
	 * Constructor.
	 * 
	 * @param theValues the table values
	 * @param theNames the names
	 * @param theFlags the flags per cell
	 */
  public TableData(String[][] theValues, String[] theNames, boolean[][] theFlags) {
    values = theValues;
    names = theNames;
    flags = theFlags;
  }
  
  /**
   * Get the names.
   * 
   * @return array for the names.
   */
  public String[] getNames() {
    return names;
  }
    
  /**
   * Get an array for all the information in the table.
   * 
   * @return array with all information.
   */
  public String[][] getValues() {
    return values;
  }

  /**
   * Get the matrix of flags for the cells.
   * 
   * @return matrix of flags.
   */
  public boolean[][] getFlags() {
    return flags;
  }
  
}
