/*
 * Keyed list of shapes, exposed as an EMap from tag to shape, where create takes a tag and an
 * entity-dimension string.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface ShapeList extends ModelEntityList<com.zentaria.model.internal.Shape> {
    EMap<String,com.zentaria.model.internal.Shape> getShapes();
    com.zentaria.model.internal.Shape create(java.lang.String tag, java.lang.String entityDim);
    void createReset(com.zentaria.model.internal.ShapeList initList, boolean reset);
}
