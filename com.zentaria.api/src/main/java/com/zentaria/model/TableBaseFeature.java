package com.zentaria.model;

/**
 * TableBaseFeature
 */
public interface TableBaseFeature extends ResultBaseFeature{

    
    public double[][] getReal();
    public double[][] getImag();
    /**
     * The boolean flag is passed through unchanged by both the row and whole-table text getters.
     */
    public String[] getTableRow(int rowidx, boolean flag); 
    public String[][] getTableData(boolean flag); 
    /**
     * Uses the old C-style array declaration and returns double[], the same as getRealRow.
     */
    public double getImagRow(int rowidx)[];
    public double getRealRow(int rowidx)[];
    public int getNRows();
    public boolean isComplex();

    public void clearTableData();
    public void removeColumn(int colidx);
    public void removeRow(int rowidx);
    /**
     * Removes several rows identified by an index array.
     */
    public void removeRows(int[] rowidcs);
    public void save(String file); 
    public void save(String file, boolean flag);

    /** 
     * Save the table to a file.
     *
     * @param file    the path/filename to which to write the file
     */
    public void saveFile(String file);

    /**
     * The two long overloads take the same kinds of arguments but in a different order.
     */
    public void saveFile(String fileName, String header, String footer, boolean includeFeatureData, boolean headerAndCommentHandling);
    public void saveFile(String fileName, boolean includeFeatureData, String header, String footer, boolean includeTableData, boolean headerAndCommentHandling);

    public String[] getColumnHeaders();
    public String[] getRowHeaders();
    public void setColumnHeaders(String []colHeaderList);
    public void setTableData(double [][]rData);
    /**
     * Supplies real and imaginary table data as two matching two-dimensional arrays.
     */
    public void setTableData(double [][]rData, double[][] iData); 

    /** Written by the history's Java export, as the model records the call. */
    void save(String filename, boolean fullPrecision, boolean header, boolean rowHeader, boolean overwrite);
}
