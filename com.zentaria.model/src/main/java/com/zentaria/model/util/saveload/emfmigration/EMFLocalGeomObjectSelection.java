package com.zentaria.model.util.saveload.emfmigration;

/**
 * Geometry object selection that also refers to a named selection entity.
 */
public interface EMFLocalGeomObjectSelection extends EMFGeomObjectSelection
{
    public EMFModelEntity getNamedSelection();

}
