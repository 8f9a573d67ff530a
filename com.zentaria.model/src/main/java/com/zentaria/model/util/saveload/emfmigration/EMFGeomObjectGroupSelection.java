package com.zentaria.model.util.saveload.emfmigration;

import java.util.List;

/**
 * Geometry object selection that adds groups, a group selection array, additional numeric data and
 * a warning text.
 */
public interface EMFGeomObjectGroupSelection extends EMFGeomObjectSelection
{

    public String getWarning();

    public int[] getGroupSelection();

    public double[][] getAdditionalData();

    public List<EMFSelectionGroup> getEmfGroups();

}
