/*
 * Builds a StudyStepOperation for an ANALYSIS type name that equals one of the ten ids in IDS. It
 * also lists those same ids, in IDS order, as the operations allowed in a sequence. Any other
 * operation type gives null from both methods, as does an unknown name given to create. Both
 * methods read only IDS, so a step added there is both creatable and listed.
 */
package com.zentaria.study;

import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.analysis.GeneralAnalysisID;
import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the study steps (OperationType.ANALYSIS): the stationary, time-dependent, eigenfrequency,
 * eigenvalue and frequency-domain steps, the parametric sweep and the batch and cluster steps.
 */
public class StudyStepOperationProvider implements IOperationProvider {

    /** The study steps and sweeps that have an operation here. */
    private static final GeneralAnalysisID[] IDS = { ComAnalysisID.Stationary, ComAnalysisID.Transient, ComAnalysisID.Eigenfrequency,
            ComAnalysisID.Eigenvalue, ComAnalysisID.Frequency, StudyFeatureID.Parametric, StudyFeatureID.Batch, StudyFeatureID.BatchSweep,
            StudyFeatureID.ClusterComputing, StudyFeatureID.ClusterSweep };

    /**
     * Linear search over IDS. For example, the Transient id yields a step whose property set holds
     * tlist, tunit and the other time settings.
     */
    public IOperation create(OperationType opType, String typeName) {
        if (opType == OperationType.ANALYSIS)
            for (GeneralAnalysisID id : IDS)
                if (id.id().equals(typeName))
                    return new StudyStepOperation(id);
        // Reached for a non-ANALYSIS type or a name matching no id, including null, since
        // id().equals(null) is false.
        return null;
    }

    public String[] getAllowedSequenceOperations(OperationType opType, ModelEntityList<?> list) {
        if (opType != OperationType.ANALYSIS)
            return null;
        // A new list is built on every call; the list argument is never read.
        List<String> names = new ArrayList<String>();
        for (AnalysisID id : IDS)
            names.add(id.id());
        return names.toArray(new String[0]);
    }
}
