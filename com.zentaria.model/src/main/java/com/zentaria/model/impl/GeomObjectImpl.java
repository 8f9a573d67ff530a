/*
 * Wraps a dbimodel geometry object, storing it under its own type beside the container wrapper it
 * extends.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomObject;

public class GeomObjectImpl extends GeomContainerImpl implements GeomObject {

    private com.zentaria.model.dbimodel.GeomObject internal;

    protected GeomObjectImpl(com.zentaria.model.dbimodel.GeomObject internal) {
        super(internal);
        this.internal = internal;
    }

}
