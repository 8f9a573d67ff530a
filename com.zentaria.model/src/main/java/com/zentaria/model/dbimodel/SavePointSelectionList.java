/*
 * Selection list for save point use, adding no members to SelectionList.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc("Selections used by result features")
public interface SavePointSelectionList <T extends SelectionFeature> extends SelectionList<T> {

}
