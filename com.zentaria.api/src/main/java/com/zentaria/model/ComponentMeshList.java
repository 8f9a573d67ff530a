package com.zentaria.model;

/**
 * Adds create taking only a tag; clearMeshes and run are redeclared from MeshList.
 */
public interface ComponentMeshList extends MeshList
{
    /**
     * Clear meshes of the component
     * */
    @Override
    void clearMeshes();

    /**
     * create
     * */
    MeshSequence create(String tag);

    /**
     * run all mesh sequences in the current component
     * */
    @Override
    void run();
}
