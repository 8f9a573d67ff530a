/*
 * Result node that combines the roles of result feature, view feature and view. It nests child
 * ResultFeatures, imports, exports or discards a file, runs, and creates style configurations and
 * tables. For rendering it exposes geometry per index and grouping level, data arrays by data
 * number and type, colors, axis units, and stepping queries and moves per space dimension.
 */
package com.zentaria.model;

public interface ResultFeature extends ResultBaseFeature, ViewFeature,
                                       ViewBase
{
    void importFile();

    void exportFile(String path);

    void discardFile();

    ResultFeatureList feature();

    ResultFeature feature(String label);

    ResultFeature create(String label, String id);

    /**
     * Redeclares selection(String) with a LocalSelection return type.
     */
    LocalSelection selection(String label);

    boolean isPlotGroup();

    ViewFeature prepareView(boolean flag);

    void run();

    void refreshFile();

    ConfigurationFeature createStyleConfiguration(String label);

    TableFeature createTable(String label);

    /**
     * The geometry getters share the index and groupingLevel arguments. Coordinates and normals
     * come back as float[][], and element connectivity as int[][].
     */
    int[][] getBoundaryElements(int index, int groupingLevel);

    float[][] getVertices(int index, int groupingLevel);

    float[][] getNormals(int index, int groupingLevel);

    int[][] getElements(int index, int groupingLevel);

    int[] getVertexElements(int index,
                            int groupingLevel);

    /**
     * getData and getDataMinMax take the same dataNb, index and dataType arguments. getDataTypes
     * returns the type strings for a single dataNb.
     */
    float[] getData(int dataNb,
                    int index,
                    String dataType);

    float[] getDataMinMax(int dataNb,
                          int index,
                          String dataType);

    String[] getDataTypes(int dataNb);

    int getRenderGroups();

    /**
     * Each canStep query has a step method with the same suffix and the same sdim argument, and
     * all of them return boolean.
     */
    boolean canStepFirst(int sdim);

    boolean canStepLast(int sdim);

    boolean canStepNext(int sdim);

    boolean canStepPrevious(int sdim);

    boolean stepFirst(int sdim);

    boolean stepLast(int sdim);

    boolean stepNext(int sdim);

    boolean stepPrevious(int sdim);

    int getStepCount(int sdim);

    int getGroups(int sdim);

    int getSDim();

    int getStepLevels();

    /**
     * Has two overloads: one takes a variant string and the other a selected flag. Both return a
     * double array.
     */
    double[] getColor(String ident,
                      String variant);

    ResultFeature getPlotGroup();

    double[] getColor(String ident,
                      boolean selected);

    String[] getAxisUnits();
}
