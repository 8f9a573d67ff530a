/*
 * Adapts a dbimodel physics feature list to the public PhysicsFeatureList. It inherits element
 * access from ModelEntityListImplInternal and adds create overloads that return wrapped features,
 * plus a move by tag.
 */
package com.zentaria.model.physics.implinternal;

import com.zentaria.model.implinternal.ModelEntityListImplInternal;
import com.zentaria.model.physics.PhysicsFeature;
import com.zentaria.model.physics.PhysicsFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class PhysicsFeatureListImplInternal extends ModelEntityListImplInternal<PhysicsFeature, com.zentaria.model.dbimodel.physics.PhysicsFeature> implements PhysicsFeatureList {
    private com.zentaria.model.dbimodel.physics.PhysicsFeatureList internal;
    
    protected PhysicsFeatureListImplInternal(com.zentaria.model.dbimodel.physics.PhysicsFeatureList internal) {
        super(internal);
        this.internal = internal;
    }
    
    public PhysicsFeature create(String name, String type) {
        // Unlike PhysicsFeatureImplInternal.create, there is no receiver check here; the list's
        // create result always goes through ExternalUtil.returnObject.
        return (PhysicsFeature) ExternalUtil.returnObject(internal.create(name, type),true);
    }
    
    public PhysicsFeature create(String name, String type, int feattype) {
        return (PhysicsFeature) ExternalUtil.returnObject(internal.create(name, type, feattype),true);
    }
    
    public void move(String tag, int index) {
        // Reorders in place, and the index is handed over as given, since no range check happens
        // in this wrapper.
        internal.move(tag, index);
    }
}
