package com.zentaria.model.util.saveload.emfmigration;

/**
 * A named selection group with its entity ids and geometry entity.
 */
public interface EMFSelectionGroup {

    public int[] getEntities();

    public String getName();

    public EMFModelEntity getGeom();

}
