package com.zentaria.model.dbimodel;

import com.zentaria.model.savepoint.interfaces.IGeomSequence;

/** Gives access to the underlying wrapped geometry sequence. */
public interface GeomSequenceWrapper
{
    /**
     * Gives access to the wrapped sequence through the savepoint interface.
     */
    IGeomSequence getWrappedGeomSequence();
}
