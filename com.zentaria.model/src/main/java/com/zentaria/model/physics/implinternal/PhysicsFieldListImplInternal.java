/*
 * Binds ModelEntityListImplInternal to PhysicsField and its dbimodel counterpart. It exposes a
 * dbimodel field list as the public PhysicsFieldList with no members beyond the inherited ones.
 */
package com.zentaria.model.physics.implinternal;

import com.zentaria.model.implinternal.ModelEntityListImplInternal;
import com.zentaria.model.physics.PhysicsField;
import com.zentaria.model.physics.PhysicsFieldList;

public class PhysicsFieldListImplInternal extends ModelEntityListImplInternal<PhysicsField, com.zentaria.model.dbimodel.physics.PhysicsField> implements PhysicsFieldList {
    /**
     * Held with the field-list type next to the reference given to super.
     */
    private com.zentaria.model.dbimodel.physics.PhysicsFieldList internal;
    
    protected PhysicsFieldListImplInternal(com.zentaria.model.dbimodel.physics.PhysicsFieldList internal) {
        super(internal);
        this.internal = internal;
    }
}
