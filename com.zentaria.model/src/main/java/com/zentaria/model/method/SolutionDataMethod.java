/*
 * Entity method for solution data; appendToBatchKey leaves the batch key buffer unchanged.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;

/** @exclude */
public class SolutionDataMethod extends ModelEntityMethod {

    public SolutionDataMethod(PrimitiveModelEntity entity) {
        super(entity);
    }


    @Override
    protected void appendToBatchKey(StringBuilder batchKeyBuf) { }
}
