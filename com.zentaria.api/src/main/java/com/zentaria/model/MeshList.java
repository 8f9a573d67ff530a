/*
 * Lists mesh sequences, with list-wide run and clearMeshes calls and create overloads taking two
 * or three strings.
 */
package com.zentaria.model;

public interface MeshList extends IListMove, ModelEntityList<MeshSequence> {

    void run();

    void clearMeshes();

    MeshSequence create(String s, String tag);

    MeshSequence create(String s, String tag, String by);
}
