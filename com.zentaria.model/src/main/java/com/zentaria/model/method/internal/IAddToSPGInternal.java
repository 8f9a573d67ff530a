package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.SavePointGeom;

/**
 * Implemented by objects that add their selections to save point geometries (SPG).
 */
public interface IAddToSPGInternal 
{
    /**
     * This method adds a selection to SPG.
     */
    public void addToSPGSelections( SavePointGeom oldSavePoint, SavePointGeom newSavePoint, int argument );
}
