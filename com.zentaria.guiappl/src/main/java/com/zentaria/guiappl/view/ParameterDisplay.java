/*
 * Read and write contract for one named parameter as the view widgets use it: string values by
 * entry index, whole matrices, descriptions, valid values and handler registration.
 */
package com.zentaria.guiappl.view;

import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.events.IParameterEventHandler;

public interface ParameterDisplay {
    void addHandler(IParameterEventHandler handler);

    String checkUnit(String value);

    String getDefaultValue();

    String getDescr(ParameterContainer container, int index);

    String getDisplayName();

    double[] getDoubleArray(int index);

    int getLength();

    /**
     * Views here pass dims as {height, width} and index -1 unless they were built with an explicit
     * entry index.
     */
    String[][] getMatrix(int index, int[] dims);

    String getName();

    String getString(int index);

    String[] getStringArray();

    String getStringAt(int row, int col);

    String getSymbol(ParameterContainer container, int index);

    String[][] getValidValues();

    boolean hasDynamicDescr();

    void removeHandler(IParameterEventHandler handler);

    void removeValue(int row, int col);

    void setCellValue(String value, int row, int col);

    void setDisplayValue(String value, int index);

    void setValue(String value, int index);

    void setValueArray(String[] values);

    void setValueAt(String value, int index, int row, int col);

    /**
     * Views here pass a full rows-by-columns array, with the same index convention as getMatrix.
     */
    void setValues(String[][] values, int index);

    int[][] getDims();
}
