/*
 * Adds to GeomList internal calls to create a sequence from a tag, index, type, parent node and
 * entity, to look one up by tag, and to prepare removal.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GeomList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;

public interface IGeomListInternal<T extends GeomSequence> extends GeomList<T>
{

    GeomSequence doCreate(String tag, int index, GEOMSEQUENCE_TYPES type, ModelNode parentMethod,
            ModelEntity o);

    
    GeomSequence getSequenceInternal( String tag );
    
    /**
     * Returns a RuntimeException instead of throwing it, so the caller decides whether to throw.
     */
    RuntimeException prepareRemoval( GeomSequence seq );
}
