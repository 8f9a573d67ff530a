/*
 * Declares a result table that holds real and optional imaginary data as two-dimensional double
 * arrays, together with column headers, solution numbers and an input type. Filled parameter
 * names, descriptions, values and column indices are held beside the data. Data goes in by whole
 * columns, single rows or full replacement. It comes out as doubles, or as strings through
 * getTableData and getTableRow, and can be saved to or imported from a file.
 */
package com.zentaria.model.internal;

public interface TableFeature extends ResultBaseFeature {
    String[] getColumnHeaders();
    void setColumnHeaders(String[] newColumnHeaders);
    int[] getSolnum();
    void setSolnum(int[] newSolnum);
    int[] getOuterSolnum();
    void setOuterSolnum(int[] newOuterSolnum);
    com.zentaria.model.internal.SOL_ANALYSIS_TYPES getInputType();
    void setInputType(com.zentaria.model.internal.SOL_ANALYSIS_TYPES newinputType);
    double[] getT();
    void setT(double[] value);
    int getNInput();
    void setNInput(int value);
    public java.lang.String[] getFilledPNames();
    public void setFilledPNames(java.lang.String[] value);
    public java.lang.String[] getFilledPDescriptions(); 
    public void setFilledPDescriptions(java.lang.String[] value); 
    public double[][] getFilledPVals();
    public void setFilledPVals(double[][] value);
    public java.lang.String[] getHeaderData();
    public void setHeaderData(java.lang.String[] value);
    public int[] getFilledPColumnIndex();
    public void setFilledPColumnIndex(int[] value);
    public boolean isFilled();
    public void setFilled(boolean value);
    /**
     * addColumns and addRow each come in a real-only form and a real-plus-imaginary form, matching
     * the two setTableData overloads.
     */
    public void addColumns(String[] header, double[][] real);
    public void addColumns(String[] header, double[][] real, double[][] imag);
    public void addRow(double[] real);
    public void addRow(double[] real, double[] imag);
    public double[][] getReal();
    public double[][] getFilledReal();
    public double[][] getImag();
    public double[][] getFilledImag();
    public double[] getRealRow(int index);
    public double[] getImagRow(int index);
    public void clearTableData();
    public void setTableData(double[][] real);
    public void setTableData(double[][] real, double[][] imag);
    /**
     * getTableData and getTableRow take an update flag, which is separate from the no-argument
     * update method.
     */
    public String[][] getTableData(boolean update);
    public String[] getTableRow(int index, boolean update);
    public int getNRows();
    public boolean isComplex();
    public void removeRow(int index);
    public void removeColumn(int index);
    public void save(String filename);
    public void save(String filename, boolean f);
    /**
     * Takes descriptions, names, a two-dimensional value array and an int index array, the same
     * four kinds of data the filled accessors hold.
     */
    public void addPData(String[] descriptions, String[] names, double[][] paramVals, int[] index);
    public void update();
    public java.lang.String[] getFilledFixedDescriptions(java.lang.String description, java.lang.String name);
    public void makeUserDefined();
    /**
     * Takes a start index, a stop index and a replace flag, and returns a native PostData.
     */
    public com.zentaria.nativemph.post.PostData copyFilledToPostData(java.lang.String name, java.lang.String targetTag, int start, int stop, boolean replace);
    public java.lang.String[] getAllColumnHeaders();
    public void importData(String filename);
}
