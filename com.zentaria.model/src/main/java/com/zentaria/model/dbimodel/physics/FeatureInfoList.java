/*
 * Typed list of FeatureInfo entries; createReset resets the whole list from another, taking the
 * same keepUndo flag as FeatureInfo.createReset.
 */
package com.zentaria.model.dbimodel.physics;

import com.zentaria.model.dbimodel.GenericModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

@PrimitiveModelEntity.TypeDoc("List of variable and system of equation changes")
public interface FeatureInfoList<T extends FeatureInfo> extends GenericModelEntityList<T> {
    
    void createReset(FeatureInfoList other, boolean keepUndo);
    
}
