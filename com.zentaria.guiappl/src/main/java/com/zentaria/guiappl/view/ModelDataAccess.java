/*
 * Interface through which views read and change one model data node. It covers parameter specs and
 * values, data-set bindings, per-index enabled, visible and editable state, setters for entries,
 * cells, matrices and vectors, and registration of parameter and entity listeners. The widgets
 * here use getDataSet for their bindings, getParamSpec for annotations and dimensions,
 * getEntryCount and getUtilities for matrix layout, and isReadOnly to skip error marking.
 */
package com.zentaria.guiappl.view;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.guimph.views.EntityIdentifierFeatureGroup;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.events.IModelEntityEventHandler;
import com.zentaria.model.internal.events.IParameterEventHandler;
import com.zentaria.model.param.ActiveSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.widgets.CsButtonGroup;

public interface ModelDataAccess {

    ApplMode getApi();

    ParamValue getParamValue2(String paramName);
    
    String[] getOptionLabels(String paramName);

    ParameterContainer getParameterContainer(String paramName);

    String[] getAllParamNames();

    String[] getFeatureNames();

    ParamSpec getParamSpec(String paramName);

    ActiveSpec getActiveSpec2(String paramName);

    /**
     * Returns the binding that the widgets read and write through getValidValues, getString,
     * setValue, getMatrix and checkUnit.
     */
    ParameterDisplay getDataSet(String paramName);

    ParameterView getEntityGroup(String paramName);

    CsButtonGroup getButtonGroup(String paramName);

    EntityIdentifierFeatureGroup getEntityIdentifierGroup();

    boolean isEnabledAt(String paramName, int index);

    boolean isVisibleAt(String paramName, int index);

    boolean isEditableAt(String paramName, int index);

    int getMatrixSize();

    /**
     * MatrixView uses this count as the matrix size when the spec is not shown in full.
     */
    int getEntryCount();

    String getValueText(String paramName);

    LocalSelection getSelection();

    boolean hasSelection();

    void setEntry(String paramName, String value, int index);

    void setEntryAt(String paramName, String value, int index);

    void setCell(String paramName, String value,
                 int row, int col);

    void setMatrix(String paramName, String[][] matrix);

    void setMatrixRow(String paramName, String[][] matrix, int matrixIndex);

    void setVector(String entryName, String[] value);

    /**
     * Listeners are added and removed by parameter name, so a removal has to use the same name as
     * the add.
     */
    void addParamListener(String paramName, IParameterEventHandler listener);

    void removeParamListener(String paramName, IParameterEventHandler listener);

    void addEntityListener(IModelEntityEventHandler listener);

    void removeEntityListener(IModelEntityEventHandler listener);

    /**
     * MatrixView reads the in-plane and out-of-plane indices through getType on the returned
     * object.
     */
    SpaceDim getUtilities();

    /**
     * When true, markWidgetError and markTableErrors return without marking anything.
     */
    boolean isReadOnly();

	EquationSet getStudyResult(StudyFeature node);

	boolean isLoaded();
}
