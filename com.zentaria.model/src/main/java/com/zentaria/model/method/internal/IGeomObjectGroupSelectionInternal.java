package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.GeomObjectGroupSelection;
import com.zentaria.model.dbimodel.SelectionGroup;

/**
 * Internal interface for geometry object group selections.
 */
public interface IGeomObjectGroupSelectionInternal extends GeomObjectGroupSelection, IGeomObjectSelectionInternal
{
    /**
     * Initializes the selection from another selection.
     */
    void initializeFromOther(GeomObjectGroupSelection sel);
    
    /**
     * Quick setting of selection values.
     * @param values
     */
    void setGroupSelection(int[] values);
    
    /**
     * Returns the values set by setGroupSelection.
     */
    int[] getGroupSelection();
    
    /**
     * Additional data stored with the group selection.
     */
    void setAdditionalData(double[][] data);
    
    double[][] getAdditionalData();

    /**
     * Creates a selection group for this selection.
     */
    SelectionGroup createSelectionGroup();
    
    /**
     * Refreshes the selection from its current values.
     */
    void refreshSelection();
}
