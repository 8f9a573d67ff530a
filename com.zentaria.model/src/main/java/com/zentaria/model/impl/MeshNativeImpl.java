/*
 * Wraps an internal native mesh object for the public API; it adds no methods, so all behavior
 * comes from GeomInfoBaseImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.MeshNative;

public class
MeshNativeImpl
        extends GeomInfoBaseImpl
        implements
        MeshNative {

    private com.zentaria.model.dbimodel.MeshNative internal;

    protected
    MeshNativeImpl(
            com.zentaria.model.dbimodel.MeshNative internal ) {
        super( internal );
        this.internal = internal;
    }
}
