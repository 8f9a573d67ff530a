/*
 * Entity list of meshes that removes a mesh by tag and creates one for a geometry tag.
 */
package com.zentaria.model.savepoint.interfaces;

public interface IMeshList<T> extends IModelEntityList<T> {

    void remove(String tag);
    IMeshSequence create(String tag, String geomTag);

}
