/*
 * Hide feature list for save point use, adding nothing beyond HideGeomList.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc("Hide features used by result features")
public interface SavePointHideGeomList<T extends HideGeom> extends HideGeomList<T> {

}
