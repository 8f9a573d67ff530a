/*
 * Defines a table feature that grows by rows or columns, each call taking real data with an
 * optional imaginary array, and reads back the filled real and imaginary matrices.
 */
package com.zentaria.model;

/**
 * TableFeature
 */
public interface TableFeature extends ResultBaseFeature, TableBaseFeature {

    public PropFeatureList<PropFeature> feature();

    public double[][] getFilledReal();
    public double[][] getFilledImag();
    public void addRow(double []rDat); 
    public void addRow(double []rDat, double []iDat); 
    public void addRows(double [][]rdat);
    public void addRows(double [][]rDat, double [][]iDat);
    /**
     * The AndWarnings forms take a boolean[] beside a single row, or a boolean[][] beside several
     * rows.
     */
    public void addRowAndWarnings(double []rDat, boolean []warn);
    public void addRowAndWarnings(double []rDat, double []iDat, boolean []warn);
    public void addRowsAndWarnings(double [][]rDat, boolean [][]warn);
    public void addRowsAndWarnings(double [][]rDat, double [][]iDat, boolean [][]warn);
    public void addColumns(String [] colHeaderList, double [][]rDat);
    public void addColumns(String [] colHeaderList, double [][]rDat, double [][]iDat);
    public void loadFile(String file);
    public void loadFile(String file, String maskText, String delimiters);
    public void importData(String file);

}
