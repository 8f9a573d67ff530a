package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.NumericalFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.selections.ISelectionFilter;

/**
 * A numerical operation that also holds coordinates, elements and per-variable real, imaginary or
 * complex data. Index arguments select the variable.
 */
public interface INumericalOperation extends INumericalBaseOperation {

  /**
   * Get SelectionFilter for a PropFeature that has a selection
   */
  ISelectionFilter getSelectionFilter(PropFeature feature);
  
  /**
   * Is called before the physics is solved
   */
  void execute();

  /**
   * The number of columns of the result.
   */
  int getNCols();

  /**
   * Gets the real part of the result.
   * 
   * @param coordData Use the coordinate (grid) values.
   * @return The real part of the result as arrays
   * {@code Data[line][column][point]}.
   */
  double[][] getReal(final boolean coordData, final int index);

  /**
   * Imaginary counterpart of getReal. allData asks for every data point, not only the part that
   * getReal would return for the same index.
   */
  double[][] getImag(final boolean coordData, final boolean allData, final int index);

  /**
   * Get an array holding the complex part of the coordinate
   * values. The number of lines is the number of
   * complex-valued columns and the first dimension is 2 and
   * the 2nd dimension the number of data points. The data
   * is arranged alternating real part and imaginary part.
   * 
   * @param index the variable index for which the data is fetched
   * @return A double[][][] representation of the numerical feature with dimensions:
   *   [number of data sets][2][number of points]
   */
  double[][][] getComplex(final boolean coordData, final int index);

  /**
   * Query if the {@code idx}th data field is complex-valued
   * or purely real-valued. The index
   * is useful for solutions produced by eigenvalue analysis
   * and other cases when the sign of the imaginary part
   * depends on eigenmode vectors
   * taken into account in the current data field.
   * 
   * @return True if the value of {@code idx}th variable is to
   * be shown with both real and imaginary part, or false if
   * it is purely real-valued.
   */
  boolean isComplex(int index);

  /**
   * Whether the result as a whole is complex-valued. isComplex(int) answers the same for a single
   * variable.
   */
  boolean isComplex();

  /**
   * Number of data values held for the variable at the given index.
   */
  int getNData(int index);
   
  /**
   * Whether the data carries its own input coordinates. When it does not, coordinate-based
   * accessors may have nothing to return.
   */
  boolean hasInputCoordinates();
  
  /**
   * Get coordinates.
   */
  double[][] getCoordinates();
    
  /**
   * Gets elements.
   */
  int[][] getElements();
  
  /**
   * Gets elind.
   */
  int[] getElind();
  
  /**
   * Gets the complex or real data.
   * 
   * @param real Real if {@code true}, imaginary if {@code
   * false}.
   * @return The data as a 3-D array with
   * {@code double[line][point][column]} for the requested
   * real or complex part.
   */
  double[][][] getData(boolean real);

  /**
   * Single-variable form of getData(boolean). real picks the real part, otherwise the imaginary
   * part.
   */
  double[][] getData(boolean real, final int index);
  
  /**
   * Whether this numerical result should be presented in the GUI.
   */
  boolean showInGui();
  /** The geometry of the data set that the evaluation runs on. */
  com.zentaria.model.internal.GeomSequence getGeomSequence();
  

  /**
   * Appends result from NumericalFeature node to data sets.
   * 
   * @param feature The feature defining the numeric result
   *   to be added.
   */
  void appendResult(NumericalFeature feature);

  // If clear then clear data sets 
  void setResult(NumericalFeature feature);

  /** The same two for a numerical feature of the EMF layer. */
  void appendResult(com.zentaria.model.internal.NumericalFeature feature);

  void setResult(com.zentaria.model.internal.NumericalFeature feature);

  // Calculate the result
  double[][][] computeResult(NumericalFeature feature);

  /**
   * Fills the real and imaginary parts of the table data of an EMF-layer table feature, from the
   * given column (shift) on.
   */
  void getRealImagTable(double[][] real, double[][] imag, int shiftData, com.zentaria.model.internal.TableFeature feature, int[] solnum, boolean columns);
  
}
