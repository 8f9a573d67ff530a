package com.zentaria.model.internal;

/**
 * </p>Representation of the object NumericalFeature
 * 
 */
public interface NumericalFeature extends ResultBaseFeature {
	/** 
	 * </p>Set the interpolation coordinates of the numerical operation.
	 * 
	 *
	 * @param coord the coordinates
	 *
	 */	
	public void setInterpolationCoordinates( double[][] coord);
	
	/** 
	 * </p>Execute the numeric feature.
	 *
	 */	
	public void run();
	
	/** 
	 * </p>Get the real part of the numerical output.
	 * 
	 * @return double[][]
	 *
	 */	
	public double[][] getReal();
	
	/** 
	 * </p>Get the real part of the numerical output.
	 * 
	 *
	 * @param phasor this is a boolean
	 * @return double[][]
	 *
	 */	
	public double[][] getReal(boolean phasor);
	
	/** 
	 * </p>Get the real part of the numerical output.
	 * 
	 *
	 * @param dataset the integer of the set
	 * @return double[][]
	 *
	 */	
	public double[][] getReal(int dataset);
	
	/** 
	 * </p>Get the real part of the numerical output.
	 * 
	 *
	 * @param phasor this is a boolean
	 * @param dataset this is a int
	 * @return double[][]
	 *
	 */	
	public double[][] getReal(boolean phasor, int dataset);
	
	/** 
	 * </p>Get the imaginary part of the numerical output.
	 * 
	 * @return double[][]
	 *
	 */	
	public double[][] getImag();
	
	/** 
	 * </p>Get the imaginary part of the numerical output.
	 * 
	 *
	 * @param dataset this is a int
	 * @return double[][]
	 *
	 */	
	public double[][] getImag(int dataset);

	/** 
	 * </p>Get the imaginary part of the numerical output.
	 * 
	 *
	 * @param phasor this is a boolean
	 * @param dataset this is a boolean
	 * @return double[][]
	 *
	 */	
	public double[][] getImag(boolean phasor, boolean dataset);
    /** 
     * </p>Get the imaginary part of the numerical output.
     *  @param phasor this is a boolean
     *  @param complexData yes or no
     *  @param index dataset index
     */
    public double[][] getImag(
    boolean phasor, boolean complexData, int index
    );
	
	/** 
	 * </p>Putting results in table
	 * 
	 *
	 * @param realData this is a double
	 * @param imagData this is a double
	 * @param index dataset index
	 * @param tab the tableFeature
	 * @param tableDataFormat table data format
	 * @param newTab flag indicate weather create new table
	 *
	 */	
	public void putRealImagTable(double[][] realData,
																double[][] imagData,
                                int index, TableFeature tab,  int[] tableDataFormat,
                                boolean newTab);
	
	/** 
	 * </p>Returns the number of data.
	 * 
	 * @return int
	 *
	 */	
	public int getNData();
	
	/** 
	 * </p>Returns the number of data.
	 * 
	 *
	 * @param index dataset index
	 * @return int
	 *
	 */	
	public int getNData(int index);
	
	/** 
	 * </p>Is the resulting output imaginary.
	 * 
	 *@return boolean
	 *
	 */	
	public boolean isComplex();
	
	/** 
	 * </p>Is the resulting output imaginary.
	 * 
	 *
	 * @param index dataset index
	 * @return boolean
	 *
	 */	
	public boolean isComplex(int index);
	
	/** 
	 * </p>Get the coordinates at which  the data is defined
	 * 
	 *@return double[][]
	 *
	 */	
	public double[][] getCoordinates();

	/** 
	 * </p>Get the elements.
	 * 
	 *@return int[][]
	 *
	 */	
	public int[][] getElements();
    /**
     * </p>Get the element information that contained the points.
     * @return element list
     */
	public int[] getVertexElements();
	
	/** 
	 * </p>get the real data of the numerical operation as a 3-dimensional array.
	 * 
	 *
	 * @return	double[][][]
	 *
	 */	
	public double[][][] getData();
	
	/** 
	 * </p>get the real data of the numerical operation.
	 * 
	 *
	 * @param index dataset index
	 * @return	double[][]
	 *
	 */	
	public double[][] getData(int index);
	
	/** 
	 * </p>get the imaginary data of the numerical operation.
	 * 
	 *@return	double[][][]
	 *
	 */	
	public double[][][] getImagData();
    /** 
     * </p>get the imaginary data of the numerical operation.
     *  @param index dataset index
     *@return	double[][]
     */
    public double[][] getImagData(int index);
    /**
     * </p>Put the results to the result tab(Results and Numerical).
     *
     */
    public void setResult();
    /**
     * </p>Append the results to the result tab(Results and Numerical).
     *
     */
    public void appendResult();
	
} // NumericalFeature
