/*
 * Binds a list method to an entity holding SketchSnapshotData items; batchKeySeed adds nothing to
 * the batch key buffer.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SketchSnapshotData;

/** @exclude */
public class SketchSnapshotDataListMethod extends ModelEntityListMethod<SketchSnapshotData> {

    public SketchSnapshotDataListMethod(PrimitiveModelEntity entity) {
        super(entity);
    }

    @Override
    public void batchKeySeed(StringBuilder batchKeyBuf) {

    }


}
