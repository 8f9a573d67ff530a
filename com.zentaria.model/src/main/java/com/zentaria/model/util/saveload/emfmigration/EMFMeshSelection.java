package com.zentaria.model.util.saveload.emfmigration;

/**
 * Local selection that also refers to the mesh it was taken from.
 */
public interface EMFMeshSelection extends EMFLocalSelection
{
    public EMFModelEntity getSourceMesh();
}
