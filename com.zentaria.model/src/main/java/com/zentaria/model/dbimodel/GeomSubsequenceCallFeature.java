/*
 * Declares a geometry part instance feature that holds a local subsequence, can create one, keeps
 * a separate stored copy and exposes a model parameter.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc("Geometry part instance feature")
public interface GeomSubsequenceCallFeature extends GeomFeature
{
    GeomSubsequence getLocalSubsequence();

    void setLocalSubsequence(GeomSubsequence localSubsequence);

    GeomSubsequence createLocalSubsequence();

    GeomSubsequence getStoredLocalSubsequence();

    void setStoredLocalSubsequence(GeomSubsequence storedLocalSubsequence);

    void storeLocalSubsequence();

    void clearExtraAssocIDs();

    ModelParam getModelParam();
}
