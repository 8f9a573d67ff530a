package com.zentaria.model.util.saveload.emfmigration;

/**
 * Common base for EMF selection views, exposing the lock state and the selection type name.
 */
public interface EMFAbstractSelection
{
    public boolean isLocked();

    public String getSelTypeName();

}
