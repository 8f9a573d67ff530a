package com.zentaria.model.operations;

/**
 * Source of a table whose contents are produced on demand by index.
 */
public interface IPredefinedTable {

  /**
   * Is either called with {@code idx = 0} to evaluate the
   * size or {@code idx <= nx * ny}.
   */
    HAutoTable.HAutoCollection getTable(int idx);

  /**
   * Get a short description of data exported as a table.
   */
  public String getDescription();
  
  /**
   * Check if the table uses customized table size.
   * If yes, {@code getTable} is supposed to be called with
   * {@code idx = 0} to evaluate the size only.
   */
  public boolean useCustomSize() ;

}
