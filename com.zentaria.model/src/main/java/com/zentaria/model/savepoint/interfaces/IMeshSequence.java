/*
 * Mesh sequence bound to a geometry; its mesh is replaced together with an id.
 */
package com.zentaria.model.savepoint.interfaces;

import com.zentaria.nativemph.mesh.Mesh;

public interface IMeshSequence extends IModelEntity {

    IGeomSequence getGeom();
    Mesh getMesh();
    void setMesh(Mesh mesh, long meshId);
    
}
