/*
 * Declares a typed list of save point data containers that, like its elements, answers false from
 * includeInComparison by default.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc("Containers holding selections and hide features used by result features")
public interface SavePointDataList <T extends SavePointData> extends GenericModelEntityList<T> {
    
    @Override
    public default boolean includeInComparison() {
        return false;
    }
    
}
