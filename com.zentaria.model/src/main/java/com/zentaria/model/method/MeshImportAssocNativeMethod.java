/*
 * Method object for a mesh import association entity; it contributes nothing to the batch key.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class MeshImportAssocNativeMethod extends ModelEntityMethod
{

    public MeshImportAssocNativeMethod(PrimitiveModelEntity parent)
    {
        super(parent);
    }

    
    @Override
    protected void appendToBatchKey(StringBuilder b)
    {
        // Nothing to add
    }

}
