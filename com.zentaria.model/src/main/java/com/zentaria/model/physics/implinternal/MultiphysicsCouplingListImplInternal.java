/*
 * Adapts a dbimodel coupling list to the public MultiphysicsCouplingList. Element access comes
 * from ModelEntityListImplInternal; this class adds create overloads that return wrapped couplings
 * and a move that reorders by tag.
 */
package com.zentaria.model.physics.implinternal;

import com.zentaria.model.implinternal.ModelEntityListImplInternal;
import com.zentaria.model.physics.MultiphysicsCoupling;
import com.zentaria.model.physics.MultiphysicsCouplingList;
import com.zentaria.model.util.ExternalUtil;

public class MultiphysicsCouplingListImplInternal extends ModelEntityListImplInternal<MultiphysicsCoupling, com.zentaria.model.dbimodel.physics.MultiphysicsCoupling> implements MultiphysicsCouplingList {
    private com.zentaria.model.dbimodel.physics.MultiphysicsCouplingList internal;
    
    protected MultiphysicsCouplingListImplInternal(com.zentaria.model.dbimodel.physics.MultiphysicsCouplingList internal) {
        super(internal);
        this.internal = internal;
    }
    
    public MultiphysicsCoupling create(String feattag, String type, String domain) {
        // The new coupling comes back from the internal list and is converted through
        // ExternalUtil.returnObject. The corder overload passes its extra int through unchanged.
        return (MultiphysicsCoupling) ExternalUtil.returnObject(internal.create(feattag, type, domain),true);
    }
    
    public MultiphysicsCoupling create(String feattag, String type, String domain, int corder) {
        return (MultiphysicsCoupling) ExternalUtil.returnObject(internal.create(feattag, type, domain, corder),true);
    }
    
    public void move(String tag, int index) {
        // Reorders the wrapped list in place and returns nothing, so the call cannot be chained.
        internal.move(tag, index);
    }
}
