package com.zentaria.applapi;

import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;

/**
 * Helpers on the analyses (study steps) a physics interface is solved in.
 */
public final class AnalysisUtil {

    private AnalysisUtil() {
    }

    /** Whether the study step's analysis is one of the given. */
    public static boolean matches(ApplMode mode, com.zentaria.model.internal.ModelEntity step, IAnalysisOperation operation,
            AnalysisID[] analyses) {
        AnalysisID id = operation.getAnalysisID();
        for (AnalysisID analysis : analyses)
            if (analysis.equals(id))
                return true;
        return false;
    }
}
