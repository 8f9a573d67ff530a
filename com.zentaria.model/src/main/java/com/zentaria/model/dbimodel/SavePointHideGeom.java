/*
 * Marker subtype of HideGeom for hide features used by result features, adding no members.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc("A hide feature used by result features")
public interface SavePointHideGeom extends HideGeom {

}
