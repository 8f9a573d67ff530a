/*
 * View list for save point views, inheriting every operation from ViewList.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc("Views used by result features")
public interface SavePointViewList<T extends View> extends ViewList<T> {

}
