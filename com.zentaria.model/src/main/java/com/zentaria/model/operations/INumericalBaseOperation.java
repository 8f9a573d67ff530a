package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.NumericalBaseFeature;

/**
 * Numerical operations that produce tabulated data. Row selections index into the coordinates
 * array, and results are grouped per data set.
 */
public interface INumericalBaseOperation extends IPostBaseOperation {
  /**
   * Computes the data to tabulate, for a given set of times.
   * 
   * @param selections Indices in the coordinates array selecting the rows to pick numerical values for
   * @param real If true and the Numerical feature has complex values only the real part will be returned
   * 
   * @return A double[][][] representation of the numerical feature with dimensions:
   *   [number of data sets][selected number of points][number of columns]
   */
  double[][][] computeTableData(final int[] selections, final boolean real);

  /**
   * For every input parameter value x, the Numerical feature
   * represents data in the form of a table or matrix of
   * dimension {@code m} x {@code n}, where {@code m} is
   * the number of rows selected in the table and {@code n}
   * is the number of columns in the value table.
   *
   * <p>Note that by convention the input parameter values
   * (such as frequency, time and eigenvalues) are put as
   * leftmost columns of the value table, so normally the
   * value matrix is the innermost {@code n-d} portion
   * of the result array.</p>
   *
   * @param selections Indices in the coordinates array selecting the rows to pick numerical values for
   * @param nParamCols Number of leading parameter columns
   *   involved in the output.
   * @return The parameter values that define the leading
   * columns of the chosen data.
   */
  double[][][] computeInnerTableParameters(NumericalBaseFeature feature, final int[] selections, final int nParamCols);

  /**
   * Computes the outer parameter values of the table data.
   * @param selections Indices in the coordinates array selecting the rows to pick numerical values for
   * @param nParamCols Number of parameter columns, for example the
   * number of physical coordinates (it assumes that these input columns are on the left side)
   *
   * <p>Please see {@link #computeInnerTableParameters(NumericalBaseFeature, int[], int)} for
   * more details on the implied structure of this array.</p>
   */
  double[][][] computeOuterTableParameters(NumericalBaseFeature feature, final int[] selections, final int nParamCols);

  /**
   * Get the description of each column in the tabularized
   * data, for the result as well as the coordinate (x,y,z)
   * columns.
   * @param normal - when true, descriptions of the normal data columns are returned (e.g x,y,z,coordinates or v1, v2 etc for solution)
   *   when false, descriptions of the input parameters, i.e. frequency for example
   * @return Field descriptions.
   */
  String[] getTableColumnDescriptions(boolean normal);

  /**
   * Get the unit of each data field.
   *
   * @param normal - when true, units of the normal data columns are returned (e.g m, rad/s, mm) when appropriate
   *   when false, units of the input parameters, i.e. V for probes
   * @return Units for each data column.
   */
  String[] getTableColumnUnits(boolean normal);

  /**
   * Gets the number of rows in the matrix of each time step
   * @return the number of rows
   */
  int getNRows();

  /**
   * @return <code>true</code> if it is matrix data.
   */
  boolean isMatrix();

}
