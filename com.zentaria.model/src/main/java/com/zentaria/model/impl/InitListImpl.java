/*
 * Binds the public InitList type to the generic list wrapper and adds no methods of its own.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Init;
import com.zentaria.model.InitList;

/**
 * Implementation of {@link InitList}
 */
public class InitListImpl extends GenericModelEntityListImpl<Init, com.zentaria.model.dbimodel.Init> implements InitList {
    private com.zentaria.model.dbimodel.InitList internal;
    protected InitListImpl(com.zentaria.model.dbimodel.InitList internal) {
        super(internal);
        this.internal = internal;
    }

}
