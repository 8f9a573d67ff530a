package com.zentaria.study;

import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;

/** Creates the study steps (OperationType.ANALYSIS): the stationary step. */
public class StudyStepOperationProvider implements IOperationProvider {

    public IOperation create(OperationType opType, String typeName) {
        if (opType == OperationType.ANALYSIS && ComAnalysisID.Stationary.id().equals(typeName))
            return new StudyStepOperation(ComAnalysisID.Stationary);
        return null;
    }

    public String[] getAllowedSequenceOperations(OperationType opType, ModelEntityList<?> list) {
        return opType == OperationType.ANALYSIS ? new String[] { ComAnalysisID.Stationary.id() } : null;
    }
}
