package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.nativemph.post.PostData;

/**
 * A table node.
 */
@TypeDoc("Contains numerical results, possibly from different sources")
public interface TableFeature extends TableBaseFeature {
    /**
     * Returns the list of features in this table.
     *
     * @return List of table features.
     */
    @MethodDoc(doc = "Returns the list of features in this table", ret = "List of table features", type = PrimitiveModelEntity.MethodType.ACCESS)
    @Override
    PropFeatureList<? extends PropFeature> feature();

    /**
     * Solution numbers the table was filled from. The getter and setter together form a plain
     * accessor pair with no documented copy semantics, so treat the returned array as shared.
     */
    int[] getSolnum();

    void setSolnum(int[] solnum);

    /**
     * Outer solution numbers, the counterpart of the inner solution numbers for nested sweeps.
     * Keep it consistent with the inner array when both are set.
     */
    int[] getOuterSolnum();

    void setOuterSolnum(int[] outerSolnum);

    /**
     * The analysis type of the input solution. It decides how the time or parameter values from
     * getT are to be read.
     */
    SOL_ANALYSIS_TYPES getInputType();

    void setInputType(SOL_ANALYSIS_TYPES inputType);

    /**
     * Time or parameter values that go with the solution numbers.
     */
    double[] getT();

    void setT(double[] t);

    /**
     * Number of inputs recorded for the table.
     */
    int getNInput();

    void setNInput(int nInput);

    /**
     * Parameter names, descriptions, values and column indices stored for the filled format. Index
     * i in each of these arrays is meant to describe the same parameter, so set them together, as
     * addPData does.
     */
    String[] getFilledPNames();

    void setFilledPNames(String[] names);

    String[] getFilledPDescriptions();

    void setFilledPDescriptions(String[] descriptions);

    double[][] getFilledPVals();

    void setFilledPVals(double[][] vals);

    /**
     * Header texts of the table columns.
     */
    String[] getHeaderData();

    void setHeaderData(String[] headers);

    int[] getFilledPColumnIndex();

    void setFilledPColumnIndex(int[] columnIndex);

    /**
     * Whether the table currently holds data in the filled format.
     */
    boolean isFilled();

    void setFilled(boolean filled);

    /**
     * Add columns with given headers and real data.
     *
     * @param headers vector of header texts
     * @param realData matrix of real data
     */
    @MethodDoc(doc = "Add columns with given headers and real data", type = PrimitiveModelEntity.MethodType.WRITE)
    void addColumns(@ParamDoc(name = "headers", doc = "Vector of header texts") String[] headers,
            @ParamDoc(name = "realData", doc = "Matrix of real data") double[][] realData);

    /**
     * Add columns with given headers and real and imaginary data. The latter may be null if none.
     *
     * @param headers vector of header texts
     * @param realData matrix of real data
     * @param imagData matrix of imaginary data
     */
    @MethodDoc(doc = "Add columns with given headers and real and imaginary data. The latter can be null if none", type = PrimitiveModelEntity.MethodType.WRITE)
    void addColumns(@ParamDoc(name = "headers", doc = "Vector of header texts") String[] headers,
            @ParamDoc(name = "realData", doc = "Matrix of real data") double[][] realData,
            @ParamDoc(name = "imagData", doc = "Matrix of imaginary data") double[][] imagData);

    /**
     * Add a row with real data.
     *
     * @param realData matrix of real data
     */
    @MethodDoc(doc = "Add a row with real data", type = PrimitiveModelEntity.MethodType.WRITE)
    void addRow(@ParamDoc(name = "realData", doc = "Matrix of real data") double[] realData);

    /**
     * Add a row with real data.
     *
     * @param realData matrix of real data
     * @param warning matrix of boolean data
     */
    @MethodDoc(doc = "Add a row with real data", type = PrimitiveModelEntity.MethodType.WRITE)
    void addRowAndWarnings(@ParamDoc(name = "realData", doc = "Matrix of real data") double[] realData,
            @ParamDoc(name = "warning", doc = "Matrix of boolean data") boolean[] warning);

    /**
     * Add a row with real and imaginary data.
     *
     * @param realData matrix of real data
     * @param imagData matrix of imaginary data
     */
    @MethodDoc(doc = "Add a row with real and imaginary data", type = PrimitiveModelEntity.MethodType.WRITE)
    void addRow(@ParamDoc(name = "realData", doc = "Matrix of real data") double[] realData,
            @ParamDoc(name = "imagData", doc = "Matrix of imaginary data") double[] imagData);

    /**
     * Add a row with real and imaginary data.
     *
     * @param realData matrix of real data
     * @param imagData matrix of imaginary data
     * @param warnings matrix of boolean data
     */
    @MethodDoc(doc = "Add a row with real and imaginary data", type = PrimitiveModelEntity.MethodType.WRITE)
    void addRowAndWarnings(@ParamDoc(name = "realData", doc = "Matrix of real data") double[] realData,
            @ParamDoc(name = "imagData", doc = "Matrix of imaginary data") double[] imagData,
            @ParamDoc(name = "warnings", doc = "Matrix of boolean data") boolean[] warnings);

    /**
     * The row forms for several rows at once; imagData, when given, has one row per real row.
     */
    @MethodDoc(doc = "Add rows with real data", type = PrimitiveModelEntity.MethodType.WRITE)
    void addRows(@ParamDoc(name = "realData", doc = "Matrix of real data") double[][] realData);

    @MethodDoc(doc = "Add rows with real and imaginary data", type = PrimitiveModelEntity.MethodType.WRITE)
    void addRows(@ParamDoc(name = "realData", doc = "Matrix of real data") double[][] realData,
            @ParamDoc(name = "imagData", doc = "Matrix of imaginary data") double[][] imagData);

    @MethodDoc(doc = "Add rows with real data", type = PrimitiveModelEntity.MethodType.WRITE)
    void addRowsAndWarnings(@ParamDoc(name = "realData", doc = "Matrix of real data") double[][] realData,
            @ParamDoc(name = "warnings", doc = "Matrix of boolean data") boolean[][] warnings);

    @MethodDoc(doc = "Add rows with real and imaginary data", type = PrimitiveModelEntity.MethodType.WRITE)
    void addRowsAndWarnings(@ParamDoc(name = "realData", doc = "Matrix of real data") double[][] realData,
            @ParamDoc(name = "imagData", doc = "Matrix of imaginary data") double[][] imagData,
            @ParamDoc(name = "warnings", doc = "Matrix of boolean data") boolean[][] warnings);

    /**
     * Get the real data in the table on the filled format.
     *
     * @return matrix of real table data
     */
    @MethodDoc(doc = "Get the real data in the table on the filled format", ret = "Matrix of real table data", type = PrimitiveModelEntity.MethodType.READ)
    double[][] getFilledReal();

    /**
     * Get the imaginary data in the table on the filled format. This method will allocate imaginary
     * data if none.
     *
     * @return matrix of imaginary table data
     */
    @MethodDoc(doc = "Get the imaginary data in the table on the filled format. This method will allocate imaginary data if none.", ret = "Matrix of imaginary table data", type = PrimitiveModelEntity.MethodType.READ)
    double[][] getFilledImag();

    /**
     * Clears the table data but keeps the probe state, unlike a full clear.
     */
    void clearTableDataNoProbeReset();

    /**
     * Appends one set of filled-format parameter data. The four arrays are parallel and should
     * have matching lengths.
     */
    void addPData(String[] names, String[] descriptions, double[][] vals, int[] columnIndex);

    /**
     * Refreshes the table only when it has already been built, so it does nothing on an unbuilt
     * table.
     */
    void updateIfBuilt();

    String[] getFilledFixedDescriptions(String tag, String name);

    void makeUserDefined();

    /**
     * Copies a row range of the filled data into a PostData object. Columns are selected by the
     * description and name filters. Imaginary parts are included only when includeImag is true.
     */
    PostData copyFilledToPostData(String descriptionFilter, String nameFilter, int firstRow,
            int lastRow, boolean includeImag);

    /**
     * Headers of every column, including the fixed parameter columns.
     */
    public String[] getAllColumnHeaders();

    /**
     * Marks whether a probe is currently writing to this table.
     */
    void setProbeRunning(boolean running);

    /**
     * Fill the table with real or complex data from a file.
     *
     * @param filename File name
     */
    @MethodDoc(doc = "Fill the table with real or complex data from a file", type = PrimitiveModelEntity.MethodType.WRITE)
    void importData(@ParamDoc(name = "filename", doc = "File name") String filename);
    
    /**
     * Table contents as strings. When withHeaders is true, the header row is included.
     */
    String[][] getModelData(boolean withHeaders);
    
    /**
     * Brings the table up to date. When force is true, the update happens even if the table looks
     * current.
     */
    void ensureUpdated(boolean force);
    
    @MethodDoc(doc = "Loads from a file.")
    void loadFile(@ParamDoc(name = "path", doc = "Path to file") String path);

    /**
     * The range argument may be a full range or a single starting cell in the given sheet.
     */
    @MethodDoc(doc = "Loads from an Excel-file with a specified range to read, or a cell to start from, in the specified sheet.")
    void loadFile(@ParamDoc(name = "path", doc = "Path to file") String path,
            @ParamDoc(name = "sheet", doc = "The Excel-sheet to use") String sheet,
            @ParamDoc(name = "range", doc = "The range, or a starting cell") String range);
}
