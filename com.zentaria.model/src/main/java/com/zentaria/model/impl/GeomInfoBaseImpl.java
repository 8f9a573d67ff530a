/*
 * Holds a dbimodel GeomInfoBase, passing it to GeomInfoImpl, which forwards every inherited call,
 * and keeping its own typed reference.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomInfoBase;

public class GeomInfoBaseImpl extends GeomInfoImpl implements
        GeomInfoBase {
    private com.zentaria.model.dbimodel.GeomInfoBase internal;

    protected GeomInfoBaseImpl(final com.zentaria.model.dbimodel.GeomInfoBase internal) {
        super(internal);
        this.internal = internal;
    }
}
