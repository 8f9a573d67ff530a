/*
 * Marker subtype of SelectionFeature for selections used by result features, with no members.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc("A selection used by result feature")
public interface SavePointSelection extends SelectionFeature {

}
