package com.zentaria.transport.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.Field;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * Which fields of a flow a study step solves for: a wall distance initialization solves for the
 * reciprocal wall distance alone, any other step for all the flow's fields.
 */
public class SolvedFieldUtil {

    private SolvedFieldUtil() {
    }

    public static boolean isSolvedFor(ApplMode mode, Field field, IAnalysisOperation operation) {
        if (operation.getAnalysisID() != TransportAnalysisOperationProvider.TransportAnalysisID.WallDistanceInit)
            return true;
        IApplField reciprocal = mode.getApplField(PhysicalQuantityID.RECIPROCALLENGTH.fieldName());
        return reciprocal != null && (reciprocal.getApplFieldID().equals(field.field())
                || reciprocal.getDefaultFieldName().equals(field.fieldname()));
    }
}
