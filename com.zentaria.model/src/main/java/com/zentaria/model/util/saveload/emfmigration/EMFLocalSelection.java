package com.zentaria.model.util.saveload.emfmigration;

/**
 * Selection that also refers to a named selection entity.
 */
public interface EMFLocalSelection extends EMFSelection
{
    public EMFModelEntity getNamedSelection();
}
