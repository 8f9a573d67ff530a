package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * Represents a problem detected during postprocessing.
 *
 */

@TypeDoc("Represents a problem detected during postprocessing.")
public interface ResultProblemFeature extends ResultBaseFeature {
    
}
