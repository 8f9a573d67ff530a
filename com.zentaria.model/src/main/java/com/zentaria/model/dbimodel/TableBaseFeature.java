/*
 * Declares a results table that holds real data and optional imaginary data as double[][]
 * matrices. It also covers a boolean[][] warning matrix, column and row headers, and export to
 * text or Excel files. Numbers are read through getReal and getImag or the per-row getters.
 * Strings come from getTableData, getTableRow and getModelData, which can be formatted with the
 * nested Notation and ComplexNotation enums. The setTableData overloads replace data, and
 * removeRow, removeColumn and clearTableData shrink it.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Base class for table features.")
public interface TableBaseFeature extends ResultBaseFeature
{
  /**
   * Returns the whole real matrix; getRealRow below returns one row of it.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Get the real data in the table. This method always uses the <code>all</code> format",
    ret = "Matrix of real table data", type = PrimitiveModelEntity.MethodType.WRITE)
  double[][] getReal();

  @PrimitiveModelEntity.MethodDoc(doc = "Get the real data in a row (0-index)",
    ret = "Vector of real table data",
    type = PrimitiveModelEntity.MethodType.READ)
  double[] getRealRow(@PrimitiveModelEntity.ParamDoc(name = "index", doc = "Row index") int index);

  /**
   * The doc says this allocates imaginary data when there is none, so calling it may make
   * isComplex return true. Check isComplex first if the table should stay real-only.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Get the imaginary data in the table. This method will allocate "
    + "imaginary data if none. This method always uses the <code>all</code> format.",
    ret = "Matrix of imaginary table data", type = PrimitiveModelEntity.MethodType.READ)
  double[][] getImag();

  @PrimitiveModelEntity.MethodDoc(doc = "Get the imaginary data in a row (0-index)",
    ret = "Vector of imaginary table data",
    type = PrimitiveModelEntity.MethodType.READ)
  double[] getImagRow(@PrimitiveModelEntity.ParamDoc(name = "index", doc = "Row index") int index);

  @PrimitiveModelEntity.MethodDoc(doc = "Check if the table has allocated complex data",
    ret = "<code>true</code> if complex", type = PrimitiveModelEntity.MethodType.READ)
  boolean isComplex();

  @PrimitiveModelEntity.MethodDoc(doc = "Remove all data in the table",
    type = PrimitiveModelEntity.MethodType.WRITE)
  void clearTableData();

  /**
   * Sets real data only. The two-argument overload also takes an imaginary matrix, which may be
   * null.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Set the real data in the table",
    type = PrimitiveModelEntity.MethodType.WRITE)
  void setTableData(@PrimitiveModelEntity.ParamDoc(name = "realData", doc = "Matrix of real table data") double[][] realData);

  @PrimitiveModelEntity.MethodDoc(doc = "Set the real and imaginary data in the table. The latter can be null if none",
    type = PrimitiveModelEntity.MethodType.WRITE)
  void setTableData(
    @PrimitiveModelEntity.ParamDoc(name = "realData", doc = "Matrix of real table data") double[][] realData,
    @PrimitiveModelEntity.ParamDoc(name = "imagData", doc = "Matrix of imaginary table data") double[][] imagData);

  /**
   * String counterpart of getReal, with precision chosen by the flag.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Get the table data as a string matrix, with or without full precision",
    type = PrimitiveModelEntity.MethodType.WRITE)
  String[][] getTableData(
    @PrimitiveModelEntity.ParamDoc(name = "fullPrecision", doc = "<code>true</code> for full precision") boolean fullPrecision);

  @PrimitiveModelEntity.MethodDoc(doc = "Get the table data of one row as a string array",
    ret = "String vector of table row data",
    type = PrimitiveModelEntity.MethodType.WRITE)
  String[] getTableRow(@PrimitiveModelEntity.ParamDoc(name = "index", doc = "Row index") int index,
                       @PrimitiveModelEntity.ParamDoc(name = "fullPrecision", doc = "<code>true</code> for full precision") boolean fullPrecision);

  /**
   * Adds explicit Notation and ComplexNotation choices to the two-argument form.
   */
  String[] getTableRow(int index, boolean fullPrecision, Notation notation, ComplexNotation complNotation);

  /**
   * Takes the data matrix to format as an argument, alongside the row index and the same
   * formatting options.
   */
  String[] getTableRow(int row, double[][] data, boolean fullPrecision, Notation notation, ComplexNotation complNotation);

  @PrimitiveModelEntity.MethodDoc(doc = "Get the table's column headers",
    ret = "Vector with column headers",
    type = PrimitiveModelEntity.MethodType.READ)
  String[] getColumnHeaders();

  @PrimitiveModelEntity.MethodDoc(doc = "Set the table's column headers, but leave the table's data unchanged.")
  void setColumnHeaders(@PrimitiveModelEntity.ParamDoc(name = "value", doc = "The column headers.") String[] value);

  /**
   * With zero-based rows, valid indices for the row getters run from 0 to getNRows() - 1; in a
   * 5-row table, index 4 is the last.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Get the number of rows in the table",
    ret = "Number of rows", type = PrimitiveModelEntity.MethodType.READ)
  int getNRows();

  boolean isAllDataInModel();

  /**
   * Replaces the whole warning matrix. setWarningRow below replaces one row, chosen by iRow.
   */
  void setWarnings(boolean[][] hasWarning);

  void setWarningRow(int iRow, boolean[] hasWarning);

  /**
   * Summary check; getWarningsRow and getWarningData return the flags themselves.
   */
  boolean hasWarnings();

  boolean[] getWarningsRow(int iRow);

  boolean[][] getWarningData();

  boolean isFilledPresentation();

  /**
   * Whole-table form of the four-argument getTableRow, using the same three formatting parameters.
   */
  String[][] getModelData(boolean fullPrecision, Notation notation, ComplexNotation complNotation);

  @PrimitiveModelEntity.MethodDoc(doc = "Save the table data in full precision to a text file" ,
    type = PrimitiveModelEntity.MethodType.READ)
  void save(@PrimitiveModelEntity.ParamDoc(name = "filename", doc = "File name") String filename);

  /**
   * Lets the caller choose precision, where the one-argument save always uses full precision. The
   * five-argument form below adds header, row-header and overwrite flags.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Save the table data to a text file" ,
    type = PrimitiveModelEntity.MethodType.READ)
  void save(@PrimitiveModelEntity.ParamDoc(name = "filename", doc = "File name") String filename,
            @PrimitiveModelEntity.ParamDoc(name = "fullPrecision", doc = "<code>true</code> for full precision") boolean fullPrecision);

  void save(String filename, boolean fullPrecision, boolean header, boolean rowHeader, boolean overwrite);

  /**
   * Path-only form. The two overloads below write to a sheet and range, and the last one also
   * takes a precision flag.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Saves to a file.")
  void saveFile(@PrimitiveModelEntity.ParamDoc(name = "path", doc = "Path to file") String path);

  @PrimitiveModelEntity.MethodDoc(doc = "Saves to an Excel-file in a specified range, "
    + "or at a cell to start from, in a specified sheet.")
  void saveFile(@PrimitiveModelEntity.ParamDoc(name = "path", doc = "Path to file") String path,
                @PrimitiveModelEntity.ParamDoc(name = "sheet", doc = "The Excel-sheet to use") String sheet,
                @PrimitiveModelEntity.ParamDoc(name = "range", doc = "The range, or a starting cell") String range,
                @PrimitiveModelEntity.ParamDoc(name = "includeHeaders", doc = "True if column headers are to be written") boolean headers,
                @PrimitiveModelEntity.ParamDoc(name = "overwrite", doc = "True if an existing file is to be overwritten, "
                  + "or if an error should be cast in that instance.") boolean overwrite);

  @PrimitiveModelEntity.MethodDoc(doc = "Saves to an Excel-file in a specified range, "
    + "or at a cell to start from, in a specified sheet.")
  void saveFile(@PrimitiveModelEntity.ParamDoc(name = "path", doc = "Path to file") String path,
                @PrimitiveModelEntity.ParamDoc(name = "fullPrecision", doc = "<code>true</code> for full precision") boolean fullPrecision,
                @PrimitiveModelEntity.ParamDoc(name = "sheet", doc = "The Excel-sheet to use") String sheet,
                @PrimitiveModelEntity.ParamDoc(name = "range", doc = "The range, or a starting cell") String range,
                @PrimitiveModelEntity.ParamDoc(name = "includeHeaders", doc = "True if column headers are to be written") boolean headers,
                @PrimitiveModelEntity.ParamDoc(name = "overwrite", doc = "True if an existing file is to be overwritten, "
                  + "or if an error should be cast in that instance.") boolean overwrite);

  /**
   * Index-based like the row getters; removeColumn below does the same for columns.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Remove a row with a given index, if it exists.",
    type = PrimitiveModelEntity.MethodType.WRITE)
  void removeRow(@PrimitiveModelEntity.ParamDoc(name = "index", doc = "Row index") int index);

  @PrimitiveModelEntity.MethodDoc(doc = "Remove a column with a given index, if it exists",
    type = PrimitiveModelEntity.MethodType.WRITE)
  void removeColumn(@PrimitiveModelEntity.ParamDoc(name = "index", doc = "Column index") int index);

  void update(boolean force);

  /**
   * Lets a caller test whether there are row headers before calling getRowHeaders.
   */
  boolean hasRowHeaders();

  String[] getRowHeaders();

  void scrollToLastRow();

  /**
   * Passed to getTableRow and getModelData to choose how real numbers are printed.
   */
  public enum Notation {
    AUTO, SCIENTIFIC, ENGINEERING, DECIMAL
  }

  /**
   * In standard terms, the value 3+4i has rectangular parts 3 and 4, and a polar magnitude of 5
   * with an angle of about 0.927 rad (53.13°).
   */
  public enum ComplexNotation {
    RECTANGULAR, POLAR
  }

}
