/*
 * Binds the public LocalGeomObjectSelection type to GeomObjectSelectionImpl, keeping a typed
 * delegate reference without adding methods.
 */
package com.zentaria.model.impl;

import com.zentaria.model.LocalGeomObjectSelection;

/**
 * Implementation of {@link LocalGeomObjectSelection}
 */
public class LocalGeomObjectSelectionImpl extends GeomObjectSelectionImpl implements LocalGeomObjectSelection {
    private com.zentaria.model.dbimodel.LocalGeomObjectSelection internal;
    protected LocalGeomObjectSelectionImpl(com.zentaria.model.dbimodel.LocalGeomObjectSelection internal) {
        super(internal);
        this.internal = internal;
    }

}
