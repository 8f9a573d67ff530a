/*
 * Exposes a dbimodel mesh selection as a MeshSelection, layered on the local selection wrapper it
 * extends, and forwards each call to the delegate given at construction.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.MeshSelection;
import com.zentaria.model.util.ExternalUtil;

public class MeshSelectionImplInternal extends LocalSelectionImplInternal implements MeshSelection
{
    private com.zentaria.model.dbimodel.MeshSelection internal;
    
    protected MeshSelectionImplInternal(com.zentaria.model.dbimodel.MeshSelection impl)
    {
        super(impl);
        internal = impl;
    }

    public boolean isRemaining()
    {
        return internal.isRemaining();
    }

    public String mesh()
    {
        return internal.mesh();
    }

    public MeshSelection mesh(String meshTag)
    {
        com.zentaria.model.dbimodel.MeshSelection result = internal.mesh(meshTag);
        // A returned delegate that is the same object maps back to this wrapper; any other object
        // goes through ExternalUtil.returnObject and is cast, so a result of another type fails
        // with ClassCastException.
        if (result == internal)
        {
            return this;
        }
        else
        {
            return (MeshSelection)ExternalUtil.returnObject(result, true);
        }
    }

    public void remaining()
    {
        internal.remaining();
    }
}
