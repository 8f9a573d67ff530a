/*
 * Holds an internal GeomSubsequence as the external type, passing it to GeomSequenceImpl, with no
 * methods of its own.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomSubsequence;

public class GeomSubsequenceImpl extends GeomSequenceImpl implements GeomSubsequence
{
    private com.zentaria.model.dbimodel.GeomSubsequence internal;

    protected GeomSubsequenceImpl(com.zentaria.model.dbimodel.GeomSubsequence internal) {
        super(internal);
        this.internal = internal;
    }
}
